package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The data of a report about an item.
 */
public class NewsReportDataUtil {

    /**
     * The item's fields with the event's code and type and the app's version.
     */
    public static Map<String, String> getContentDataByCode(Context context, String code, Map<String, String> item,
                                                           String eventType) {
        Map<String, String> data = new HashMap<>(item);
        data.put("event_code", code);
        data.put("event_type", eventType);
        data.put("app_version", Util.getVersionName(context));
        return data;
    }
}
