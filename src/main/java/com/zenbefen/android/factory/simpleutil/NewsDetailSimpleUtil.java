package com.zenbefen.android.factory.simpleutil;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.HashMap;
import java.util.Map;

/**
 * A detail page's share and statistics helpers.
 */
public class NewsDetailSimpleUtil {
    private final Context context;

    public NewsDetailSimpleUtil(Context context) {
        this.context = context;
    }

    /**
     * The item's fields a statistics report carries; none before the detail has come.
     */
    public Map<String, String> getCloudStatiticsBean(NewsDetailBean bean) {
        Map<String, String> data = new HashMap<>();
        if (bean != null) {
            data.put("content_id", bean.getId());
            data.put("title", bean.getTitle());
            data.put("column_id", bean.getColumn_id());
            data.put("content_url", bean.getContent_url());
        }
        return data;
    }

    /**
     * Opens the share screen for the item: shareData with the page's id and onlyShare (true: the
     * share platforms alone, without the page's tools); the item's link is the outlink.
     */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean onlyShare, Bundle shareData) {
        shareData.putString("id", id);
        shareData.putBoolean("only_share", onlyShare);
        Go2Util.goShareActivity(context, sign, shareData, bean == null ? null : bean.getContent_url());
    }
}
