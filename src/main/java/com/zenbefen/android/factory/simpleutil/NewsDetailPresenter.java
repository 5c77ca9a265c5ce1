package com.zenbefen.android.factory.simpleutil;

import android.database.sqlite.SQLiteDatabase;

import com.zenbefen.android.factory.VideoAudioDetailBaseActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets a detail page's data and hands it to the page's showSuccessPage.
 */
public class NewsDetailPresenter {
    private final VideoAudioDetailBaseActivity activity;
    private final SQLiteDatabase fdb;

    public NewsDetailPresenter(VideoAudioDetailBaseActivity activity, SQLiteDatabase fdb) {
        this.activity = activity;
        this.fdb = fdb;
    }

    /**
     * Shows the copy kept from an earlier visit at once, then requests the detail, keeps the
     * answer and shows it. A failed request leaves the page as it is.
     */
    public void getDetailDataOutDB(final String url) {
        DBListBean kept = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (kept != null) {
            show(kept.getData(), false);
        }
        DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Util.save(fdb, DBListBean.class, response, url);
                show(response, true);
            }
        }, null);
    }

    /**
     * Shows a detail the news feed gave.
     */
    public void getNewsFeedsDetailData(String json) {
        show(json, true);
    }

    private void show(String json, boolean isNet) {
        JSONObject object;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.e("NewsDetailPresenter", "not a detail: " + json);
            return;
        }
        activity.showSuccessPage(object, new NewsDetailBean(object), isNet);
    }
}
