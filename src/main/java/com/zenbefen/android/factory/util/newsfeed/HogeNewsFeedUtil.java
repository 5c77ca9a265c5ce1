/*
 * Sends the news feed's two requests through the shared DataRequestUtil with the application
 * context: a detail fetch whose answer goes straight to the callback, and a reading report whose
 * answer is not read. Each url is the configured api url plus "&name=value" pairs built by param.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.net.Uri;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;

/**
 * The news feed's items: their details, and how long they were read.
 */
public class HogeNewsFeedUtil {

    public static void loadNewsDetails(String thirdSecId, final INewsFeedsCallBack callBack) {
        // A null thirdSecId drops the parameter, and the request still goes out without it.
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(
                ConfigureUtils.getUrl(ConfigureUtils.api_map, "feed/detail") + param("third_sec_id", thirdSecId),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        callBack.onResponseSuccess(response);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        callBack.onResponseError(error);
                    }
                });
    }

    /**
     * Tells the feed an item was read for millis ms, percent of it seen.
     */
    public static void trackNewsBrowse(String rectId, String infoId, String channelTag, String infoType, long millis,
                                       double percent) {
        // Null listeners: the report is sent and nothing here sees whether it succeeded. millis
        // and percent are written with String.valueOf, e.g. 1500 and 0.75 give "1500" and "0.75".
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(
                ConfigureUtils.getUrl(ConfigureUtils.api_map, "feed/track") + param("rectId", rectId)
                        + param("infoId", infoId) + param("channelTag", channelTag) + param("infoType", infoType)
                        + param("duration", String.valueOf(millis)) + param("percent", String.valueOf(percent)),
                null, null);
    }

    /**
     * "&name=value", or "" without a value.
     */
    private static String param(String name, String value) {
        // Uri.encode keeps an "&" or "=" inside the value from splitting the pair. A null value
        // drops the pair, while an empty string still gives "&name=".
        return value == null ? "" : "&" + name + "=" + Uri.encode(value);
    }
}
