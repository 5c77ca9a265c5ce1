/*
 * Video detail screen built on the shared video/audio detail base. It decides from the bundle's
 * "from" value whether an item is a "youliao" feed item. Those items load through HogeNewsFeedUtil
 * by third_sec_id, and all others load from a configured publish URL with id_2, using a separate
 * key for the "plus" platform. The screen places the back and more buttons according to notch
 * presence, sets the like and favourite icons, plays a like animation with a sliding tip, and
 * sends statistics on like and share. When a youliao item's screen finishes, it reports the time
 * spent since initView.
 */
package com.zenbefen.android.factory;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONObject;

public class VideoDetailStyle13Activity extends VideoAudioDetailBaseActivity {
    protected TextView mLikeTipsTv;
    private boolean isFromYouliao;
    private String channelTag;
    private String rectId;
    private String infoId;
    private String thirdSecId;
    /**
     * Holds the start time set in initView; onPause overwrites it with the elapsed milliseconds
     * and then with whole seconds.
     */
    private long deltaTime;


    @Override
    protected void getBundleData() {
        super.getBundleData();
        if (bundle != null) {
            String from = bundle.getString("from");
            isFromYouliao = TextUtils.equals(from, "youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");

            // When a youliao item has no rectId, both ids come from id_2; "123|456" gives rectId
            // "123" and infoId "456", while a value with no '|' leaves them unchanged.
            if (isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)) {
                String[] ids = id_2.split("\\|");
                if (ids.length > 1) {
                    rectId = ids[0];
                    infoId = ids[1];
                }
            }
        }
    }

    @Override
    protected int getResId() {
        return R.layout.vedio_detail_style13;
    }

    @Override
    protected void initView() {
        super.initView();
        // Set after super.initView and points at the same asset folder as getTemplate.
        LOCAL_PATH = "file:///android_asset/newstemplate_style11";
        initBaseViews();
        video_back = findViewById(R.id.video_back);
        video_more = findViewById(R.id.video_more);
        video_play_img = findViewById(R.id.video_play_img);
        video_img = findViewById(R.id.video_img);
        mWebView = findViewById(R.id.webView);
        detailBottomView = findViewById(R.id.detail_bottom_layout);
        mLikeTipsTv = findViewById(R.id.like_tips_tv);
        setView();

        // Start of the browse timer that onPause reads when the screen finishes.
        deltaTime = System.currentTimeMillis();

        RelativeLayout.LayoutParams videoBackParams = (RelativeLayout.LayoutParams) video_back.getLayoutParams();
        RelativeLayout.LayoutParams videoMoreParams = (RelativeLayout.LayoutParams) video_more.getLayoutParams();
        // With a notch the buttons sit at the top edge; otherwise they are pushed down by
        // Util.toDip(25).
        if (NotchScreenUtil.hasNotch(mContext)) {
            videoBackParams.topMargin = 0;
            videoMoreParams.topMargin = 0;
        } else {
            videoBackParams.topMargin = Util.toDip(25);
            videoMoreParams.topMargin = Util.toDip(25);
        }
    }


    @Override
    protected void getDetailData() {
        if (isFromYouliao) {
            // The raw response string goes to the presenter; errors are ignored, so the page just
            // stays unloaded.
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String s) {
                    mNewsDetailPresenter.getNewsFeedsDetailData(s);
                }

                @Override
                public void onResponseError(String msg) {

                }
            });
        } else {
            String url;
            // The id is appended with '&', so each configured base URL must already carry a query
            // string.
            if ("plus".equals(platformType)) {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id_2;
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
            }
            mNewsDetailPresenter.getDetailDataOutDB(url);
        }
    }

    @Override
    protected void checkComment() {
        // Without a bean, nothing is checked, not even the base check.
        if (bean == null) return;
        if (isFromYouliao) {
            // The third-party ids are copied onto the bean before the base comment check reads it.
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }


    @Override
    public void showSuccessPage(JSONObject object, NewsDetailBean bean, boolean isNet) {
        super.showSuccessPage(object, bean, isNet);
        if (null != detailBottomView && null != detailBottomView.getLike()) {
            // praiseStatus chooses the last frame of the like animation (liked) or the first frame
            // (not liked).
            detailBottomView.getLike().setImageResource(praiseStatus ? R.drawable.newsdetail13_like_23 : R.drawable.newsdetail13_like_00);
        }
    }

    @Override
    protected void onFavorAction(boolean isFavor) {
        super.onFavorAction(isFavor);
        if (isFavor) {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_collected);
        } else {
            ThemeUtil.setImageResource(detailBottomView.getFavor(), R.drawable.newsdetail13_uncollect);
        }
    }

    @Override
    protected void onLikeQuickCommentActn(String toast, boolean cancel) {
        // Without a user token the user is sent to login and the like is not applied; the login
        // listener does nothing, so the user must tap again afterwards.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(ContextUtils.getApplicationContext()).goLogin(sign, getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                }
            });
            return;
        }
        // "attrs//openCancelLike" defaults to "0", which is false; if it is enabled the icon goes
        // back to not liked, otherwise it stays on the liked frame.
        if (cancel) {
            boolean openCancelLike = ConvertUtils.toBoolean(
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs//openCancelLike", "0"), false);
            if (openCancelLike) {
                ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_00);
            } else {
                ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_like_23);
            }
        } else {
            if (null != detailBottomView && null != detailBottomView.getLike()) {
                ThemeUtil.setImageResource(detailBottomView.getLike(), R.drawable.newsdetail13_animation_like);
                // The drawable just set is expected to be an AnimationDrawable, and it is started
                // so the like frames play.
                AnimationDrawable likeDrawable = (AnimationDrawable) detailBottomView.getLike().getDrawable();
                likeDrawable.start();
            }

            if (null != mLikeTipsTv && !TextUtils.isEmpty(toast)) {
                mLikeTipsTv.setText(toast);
                mLikeTipsTv.setVisibility(View.VISIBLE);
                // Timeline: the tip bounces from 0 to -150 px over 1000 ms, then fades out over
                // 440 ms while sliding to -250 px at ObjectAnimator's default 300 ms. It stays
                // VISIBLE but fully transparent afterwards.
                ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", 0, -150);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mLikeTipsTv, "alpha", 1.0f, 0.0f);
                ObjectAnimator translateAnimator2 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", -150, -250);
                translateAnimator.setInterpolator(new BounceInterpolator());
                translateAnimator.setDuration(1000);
                alphaAnimator.setDuration(440);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(translateAnimator).before(alphaAnimator);
                animatorSet.play(alphaAnimator).with(translateAnimator2);
                animatorSet.start();
            }

            // A like report with code "A0021" is sent only when a detail bean exists.
            if (bean != null) {
                HGLNewsReport.setExtraDatas(
                        NewsReportExtraUtil.getTRSExtraParams("视频详情页", "点赞成功", "稿件", "C01"));
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext,
                        "A0021", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.like)));
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The more button opens sharing and then reports code "300027" as a share event.
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, getShareBundle());
                HGLNewsReport.setExtraDatas(
                        NewsReportExtraUtil.getTRSExtraParams("视频详情页", "点击更多标识", "", "C01"));
                HGLNewsReport.sendNewsReportByPlat("TRS_statistics", NewsReportDataUtil.getContentDataByCode(mContext,
                        "300027", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.share)));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting and cleanup run only when the activity is actually finishing, not on every
        // pause.
        if (isFinishing()) {
            // A page whose detail never loaded has no bean and nothing to report.
            if (isFromYouliao && bean != null) {
                // If the timer started at 10000 ms and the pause comes at 15500 ms, 5500 ms is
                // tracked raw, then 5 s (integer division) is sent in the behaviour request. Under
                // 1000 ms the method returns here, which also bypasses the mNewsDetailDBReadUtil
                // cleanup below.
                deltaTime = System.currentTimeMillis() - deltaTime;
                HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, 0.0);
                if (deltaTime < 1000) {
                    return;
                }
                deltaTime = deltaTime / 1000;
                mDataRequestUtil.request(NewsDetailApiUtil.getBehaviorCreateUrl(VideoDetailStyle13Activity.this, bean, deltaTime), null, null);
            }

            if (mNewsDetailDBReadUtil != null) {
                mNewsDetailDBReadUtil.destory();
            }
        }
    }

    @Override
    protected String getTemplate() {
        return "newstemplate_style11/newspage_11.html";
    }

    @Override
    protected boolean isBelowBar() {
        return false;
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }
}
