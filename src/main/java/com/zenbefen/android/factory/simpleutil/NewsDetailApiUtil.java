package com.zenbefen.android.factory.simpleutil;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * Request urls of the detail pages.
 */
public class NewsDetailApiUtil {

    /**
     * The url that tells the server the item was viewed for that many seconds.
     */
    public static String getBehaviorCreateUrl(Context context, NewsDetailBean bean, long seconds) {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/behavior") + "&id=" + bean.getId() + "&time=" + seconds;
    }
}
