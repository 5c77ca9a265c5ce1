package com.zenbefen.android.factory;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.simpleutil.NewsDetailPresenter;
import com.zenbefen.android.factory.simpleutil.NewsDetailSimpleUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMix12NewsListBDReadUtil;
import com.zenbefen.android.factory.util.WeexUserDataLoader;
import com.zenbefen.android.factory.util.WeexUserDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;

import org.apache.weex.utils.WXFileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the video and audio detail pages. It reads the item from the bundle that Go2Util puts
 * under the extra "extra" ("id", with "platformType"), shows the subclass's layout, loads the
 * detail and shows it in a web template, runs the bottom bar's like and favourite (a member sees
 * the server's favourite state), and plays the item's video over its cover.
 */
public abstract class VideoAudioDetailBaseActivity extends BaseSimpleActivity {
    protected Bundle bundle;
    protected String id_2;
    protected String platformType;
    protected String LOCAL_PATH;
    protected ImageView video_back;
    protected ImageView video_more;
    protected ImageView video_play_img;
    protected ImageView video_img;
    protected SimpleBridgeWebView mWebView;
    protected NewsDetailBottomStyle13 detailBottomView;
    protected NewsDetailBean bean;
    protected boolean praiseStatus;
    protected NewsDetailPresenter mNewsDetailPresenter;
    protected NewsDetailSimpleUtil mNewsDetailSimpleUtil;
    protected ModMix12NewsListBDReadUtil mNewsDetailDBReadUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNewsDetailPresenter = new NewsDetailPresenter(this, fdb);
        mNewsDetailSimpleUtil = new NewsDetailSimpleUtil(this);
        mNewsDetailDBReadUtil = new ModMix12NewsListBDReadUtil(this);
        getBundleData();
        setContentView(getResId());
        initView();
        setListener();
        getDetailData();
    }

    protected void getBundleData() {
        bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            id_2 = bundle.getString("id");
            platformType = bundle.getString("platformType");
        }
    }

    protected abstract int getResId();

    protected void initView() {
    }

    /**
     * The template asset the detail is shown in.
     */
    protected abstract String getTemplate();

    /**
     * False: the page has no action bar.
     */
    protected abstract boolean isBelowBar();

    /**
     * True: the page runs under a notch.
     */
    protected abstract boolean notchAuto();

    protected abstract void getDetailData();

    /**
     * Called after a like tap: toast is the server's tip (null when signed out), cancel whether
     * the like was taken back.
     */
    protected abstract void onLikeQuickCommentActn(String toast, boolean cancel);

    void initBaseViews() {
        actionBar.setVisibility(isBelowBar() ? View.VISIBLE : View.GONE);
        if (notchAuto() && Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
    }

    /**
     * The base's part of the views the subclass has looked up.
     */
    void setView() {
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setListener() {
        video_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) return;
                // The player takes the cover's place; the play button goes.
                VideoPlayerBase player = VideoPlayer.createVideoPlayer(VideoAudioDetailBaseActivity.this);
                ViewGroup parent = (ViewGroup) video_img.getParent();
                parent.addView(player, parent.indexOfChild(video_img) + 1, new ViewGroup.LayoutParams(video_img.getLayoutParams()));
                v.setVisibility(View.GONE);
                PlayBean playBean = new PlayBean();
                playBean.setM3u8(bean.getVideo());
                player.setPlayBean(playBean);
            }
        });
        detailBottomView.getLike().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    onLikeQuickCommentActn(null, false);
                } else if (bean != null) {
                    final boolean cancel = praiseStatus;
                    mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/like") + "&id="
                            + bean.getId() + (cancel ? "&cancel=1" : ""), new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                            } catch (JSONException e) {
                                return; // not a like answer: nothing changes
                            }
                            praiseStatus = "1".equals(json.optString("is_praise"));
                            onLikeQuickCommentActn(json.optString("tip"), cancel);
                        }
                    }, null);
                }
            }
        });
        detailBottomView.getFavor().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (bean == null) return;
                FavorBean favor = new FavorBean();
                favor.setContent_id(bean.getId());
                favor.setTitle(bean.getTitle());
                favor.setMod_uniqueid(sign);
                favor.setOutlink(bean.getContent_url());
                WeexUserDataUtil.onFavorAction(mContext, v.isSelected(), favor, new WeexUserDataLoader() {
                    @Override
                    public void onDataSuccess(Object data) {
                        onFavorAction(!v.isSelected());
                    }

                    @Override
                    public void onDataError(String error) {
                        CustomToast.showToast(mContext, error);
                    }
                });
            }
        });
    }

    /**
     * Shows the detail: the template with the detail's JSON, the cover and the like state; then
     * the comment entry.
     */
    public void showSuccessPage(JSONObject object, NewsDetailBean bean, boolean isNet) {
        this.bean = bean;
        praiseStatus = "1".equals(object.optString("is_praise"));
        String template = WXFileUtils.loadAsset(getTemplate(), this);
        mWebView.loadDataWithBaseURL(LOCAL_PATH + "/", template.replace("{{detail}}", object.toString()),
                "text/html", "utf-8", null);
        HGLImageLoader.loadingImg(this, bean.getIndexpic(), video_img);
        checkComment();
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            WeexUserDataUtil.checkFavorite(this, bean.getId(), new WeexUserDataLoader() {
                @Override
                public void onDataSuccess(Object data) {
                    onFavorAction("1".equals(data));
                }

                @Override
                public void onDataError(String error) {
                }
            });
        }
    }

    /**
     * Points the bottom bar's comment entry at the item's comments.
     */
    protected void checkComment() {
        detailBottomView.setComment(sign, bean);
    }

    /**
     * The favourite state after a tap; the favourite icon keeps it as its selected state.
     */
    protected void onFavorAction(boolean isFavor) {
        detailBottomView.getFavor().setSelected(isFavor);
    }

    /**
     * What the share screen shows of the item.
     */
    Bundle getShareBundle() {
        Bundle share = new Bundle();
        if (bean != null) {
            share.putString("title", bean.getTitle());
            share.putString("content", bean.getBrief());
            share.putString("pic_url", bean.getIndexpic());
            share.putString("content_url", bean.getContent_url());
        }
        return share;
    }
}
