/*
 * Wraps a speech-reading service that every method reaches by class path name through ReflectUtil.
 * The caller binds it with initReadNewsService, which also fixes readNewsStyle for the icon
 * choice. Playback is then driven with setReadContent or setReadContentWithoutFloat, resume, pause
 * and stop, and released with unbindReadNewsService and destory. Service events update
 * Mix12Variable.currentListenId and refresh the list adapter.
 */
package com.zenbefen.android.factory.util;

import android.app.FragmentManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12Adapter;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.simpleutil.HtmlUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Mix12Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

public class ModMix12NewsListBDReadUtil {

    private Context mContext;
    /**
     * Each call below passes this class name, a method name, the parameter types and the arguments
     * to ReflectUtil.invoke.
     */
    private String mReflectServices_Path = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    /**
     * Holds the last result of mCidEqualId. Null is treated the same as not reading.
     */
    private Object mIsReading;
    /**
     * Set by initReadNewsService and 0 until then, which selects the reading icon in
     * setReadContent.
     */
    private int readNewsStyle;

    public ModMix12NewsListBDReadUtil(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * 初始化语音合成服务
     */
    public void initReadNewsService(String sign, int readNewsStyle) {
        this.readNewsStyle = readNewsStyle;
        // The arguments follow the Class array order Context, int, String. So readNewsStyle is
        // passed before sign, although this method receives them the other way round.
        ReflectUtil.invoke(mReflectServices_Path, "BindSercice", new Class[]{Context.class, int.class, String.class}, mContext, readNewsStyle, sign);
    }

    /**
     * 解除语音合成服务
     */
    public void unbindReadNewsService() {
        ReflectUtil.invoke(mReflectServices_Path, "UnBindServices", new Class[]{Context.class}, mContext);
    }

    /**
     * 处理事件
     */
    public void onEventMainThreadAction(EventBean eventBean, final ModMixListStyle12Adapter adapter) {
        // Any of these three ReadNewsService events carries the id now being read as its object.
        // Other events are ignored.
        if (EventUtil.isEvent(eventBean, "ReadNewsService", "refrashitem")
                || EventUtil.isEvent(eventBean, "ReadNewsService", "state_start")
                || EventUtil.isEvent(eventBean, "ReadNewsService", "init_single_item")) {
            Mix12Variable.currentListenId = eventBean.object.toString();
            // The adapter is refreshed so rows can redraw against the new currentListenId.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示阅读条  新闻详情
     */
    public void setReadContent(ImageView readImg, NewsDetailBean newsDetailBean, String newsId, FragmentManager fm) {
        // A null result skips this check. Only an explicit false opens the download dialog and
        // returns, before any icon change or reading.
        if (ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{}) != null && !(boolean) ReflectUtil.invoke(mReflectServices_Path, "ExitsSpeechFile", new Class[]{})) {
            ReflectUtil.invoke(mReflectServices_Path, "InitDownLoadSpeechDialog", new Class[]{FragmentManager.class}, fm);
            return;
        }

        // Style 1 shows the listening icon, and any other value shows the reading icon.
        int drawableResId = readNewsStyle == 1 ? R.drawable.news_detail_listening : R.drawable.reading_read;
        ThemeUtil.setImageResource(mContext, readImg, drawableResId);
        mIsReading = ReflectUtil.invoke(mReflectServices_Path, "mCidEqualId", new Class[]{String.class}, newsId);
        // If this news is already being read, only a toast is shown.
        if (mIsReading != null && (boolean) mIsReading) {
            CustomToast.showToast(mContext, "当前新闻正在读", 0);
        } else if (newsDetailBean != null && FloatPermissionUtil.checkPermission(mContext)) {
            ReflectUtil.invoke(mReflectServices_Path, "InitDataByIdView", new Class[]{String.class, String.class}, newsId, newsDetailBean.getColumn_id());
        } else {
            FloatPermissionUtil.applyPermission(mContext);
        }
    }

    /**
     * 新闻详情直接播放
     */
    public void setReadContentWithoutFloat(NewsDetailBean newsDetailBean) {
        StringBuilder stringBuilder = new StringBuilder();
        // The text read is the title, a comma, then content_read if it is non-empty, otherwise the
        // HTML-decoded content. For title A and content_read B this reads "A,B".
        stringBuilder.append(newsDetailBean.getTitle()).append(",");
        if (!TextUtils.isEmpty(newsDetailBean.getContent_read())) {
            stringBuilder.append(newsDetailBean.getContent_read());
        } else {
            stringBuilder.append(HtmlUtil.htmlDecode(newsDetailBean.getContent()));
        }

        ReflectUtil.invoke(mReflectServices_Path, "readContent", new Class[]{String.class}, stringBuilder.toString());
    }

    /**
     * 暂停后继续播放
     */
    public void resume() {
        ReflectUtil.invoke(mReflectServices_Path, "resume", new Class[]{});
    }

    /**
     * 停止新闻阅读
     */
    public void stop() {
        ReflectUtil.invoke(mReflectServices_Path, "stop", new Class[]{});
    }

    /**
     * 暂停阅读
     */
    public void pause() {
        ReflectUtil.invoke(mReflectServices_Path, "pause", new Class[]{});
    }

    /**
     * Forwards to the service's destory method with no arguments. Unbinding is done separately by
     * unbindReadNewsService.
     */
    public void destory() {
        ReflectUtil.invoke(mReflectServices_Path, "destory", new Class[]{});
    }
}
