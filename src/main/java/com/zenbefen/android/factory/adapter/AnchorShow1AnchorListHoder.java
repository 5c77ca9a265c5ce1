/*
 * Builds the recommended-anchor row from a bean whose children are anchors. If there are no
 * children, it hides the title and content area. Otherwise it sets a fixed title and rebuilds a
 * horizontal LinearLayout with one square item per child, showing the avatar, name and
 * authentication text. Tapping an item opens that anchor's centre through AnchorShow1GotoUtil,
 * using the sign kept from construction. Item size is computed once in the constructor, so setData
 * can rebind many times.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class AnchorShow1AnchorListHoder extends AnchorShowBaseViewHolder {
    private Context mContext;
    private String sign;

    /**
     * Square item size is one third of Variable.WIDTH, so a width of 1080 gives 360 by 360.
     * Integer division drops any remainder.
     */
    private int itemWidth, itemHeight;

    public AnchorShow1AnchorListHoder(Context context, String sign, ViewGroup parent ) {
        super(context,sign,LayoutInflater.from(context).inflate(R.layout.anchorshow1_item_anchor_list, parent, false));
        this.sign = sign;
        this.mContext = context;
        itemWidth = Variable.WIDTH / 3;
        itemHeight = itemWidth;
    }

    @Override
    public void setData(AnchorShowBean anchorShowBean) {
        // A null bean, a null child list or an empty list all hide both views. The other branch
        // leaves visibility as it already is.
        if(anchorShowBean == null || anchorShowBean.getChilds() == null || anchorShowBean.getChilds().size() == 0){
            Util.setVisibility(retrieveView(R.id.anchorshow1_anchor_list_title), View.GONE);
            Util.setVisibility(retrieveView(R.id.content_layout), View.GONE);
        }else{
            final ArrayList<AnchorShowBean> lists = anchorShowBean.getChilds();
            Util.setText((TextView) retrieveView(R.id.anchorshow1_anchor_list_title), "推荐主播");
            if(retrieveView(R.id.content_layout) != null){
                ((LinearLayout) retrieveView(R.id.content_layout)).removeAllViews();
                for(int i = 0 ;  i <lists.size(); i++){
                    final AnchorShowBean bean = lists.get(i);
                    // The item is inflated with no parent, so its size and margins come from lp
                    // below.
                    View item = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_anchorlist_item, null);
                    CircleImageView anchorAvatar = (CircleImageView) item.findViewById(R.id.anchorshow1_anchor_header);
                    ImageLoaderUtil.loadingImg(mContext, bean.getAnchorAvatar(),
                            anchorAvatar, R.drawable.anchorshow1_header_icon);

                    TextView anchorName = (TextView) item.findViewById(R.id.anchorshow1_anchor_name);
                    Util.setText(anchorName, bean.getAnchorName());

                    TextView anchorDesc = (TextView) item.findViewById(R.id.anchorshow1_anchor_desc);
                    Util.setText(anchorDesc, bean.getAnchorAuthentication());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,itemHeight);
                    // Every item gets a 12dp left margin and only the last gets a 12dp right
                    // margin. Three anchors lay out as 12, item, 12, item, 12, item, 12.
                    lp.leftMargin = Util.toDip(12);
                    if(i == lists.size() -1){
                        lp.rightMargin = Util.toDip(12);
                    }
                    ((LinearLayout) retrieveView(R.id.content_layout)).addView(item, lp);

                    // bean is final for each loop pass, so every click opens the anchor of its own
                    // item.
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, bean.getAnchorId());
                        }
                    });
                }
            }
        }
    }
}
