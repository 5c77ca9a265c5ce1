package com.zenbefen.android.factory.util.statistics;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra parameters of a report: where and what the user did.
 */
public class NewsReportExtraUtil {

    public static Map<String, String> getTRSExtraParams(String page, String action, String type, String code) {
        Map<String, String> extras = new HashMap<>();
        extras.put("page", page);
        extras.put("action", action);
        extras.put("content_type", type);
        extras.put("site_code", code);
        return extras;
    }
}
