/*
 * Builds a horizontal bar in code: a comment label taking the spare width, then two 40 dp icons,
 * favourite and like. Only the comment click is wired here; callers get the icons through getFavor
 * and getLike to attach their own actions and swap their images. A tap on the label does nothing
 * until setComment is called.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

/**
 * The bottom bar of the video detail page: the comment entry, the favourite and the like.
 */
public class NewsDetailBottomStyle13 extends LinearLayout {
    private final TextView comment;
    private final ImageView favor;
    private final ImageView like;

    public NewsDetailBottomStyle13(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        comment = new TextView(context);
        comment.setText(R.string.newsdetail13_comment);
        // Width 0 with weight 1 lets the label take whatever width the icons leave.
        addView(comment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The icons are added after the label, so they sit at the right end, favourite before
        // like.
        favor = icon(R.drawable.newsdetail13_uncollect);
        like = icon(R.drawable.newsdetail13_like_00);
    }

    private ImageView icon(int resId) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(resId);
        // Util.toDip turns 40 dp into pixels for this screen's density.
        addView(view, new LayoutParams(Util.toDip(40), Util.toDip(40)));
        return view;
    }

    public ImageView getLike() {
        return like;
    }

    public ImageView getFavor() {
        return favor;
    }

    /**
     * The comment entry opens the comments of the item (its own id and, for feed items, the
     * feed's ids).
     */
    public void setComment(final String sign, NewsDetailBean bean) {
        // The ids are copied from bean now, so later changes to bean do not reach the click.
        final Bundle ids = new Bundle();
        ids.putString("id", bean.getId());
        ids.putString("third_id", bean.getThird_id());
        ids.putString("third_sec_id", bean.getThird_sec_id());
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.startDetailActivity(getContext(), sign, "CommentList", null, ids);
            }
        });
    }
}
