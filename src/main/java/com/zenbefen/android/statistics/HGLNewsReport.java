package com.zenbefen.android.statistics;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends news statistics to the configured statistics url.
 */
public class HGLNewsReport {
    private static Map<String, String> extraDatas = new HashMap<>();

    /**
     * Parameters sent with every report from now on.
     */
    public static void setExtraDatas(Map<String, String> extras) {
        extraDatas = extras;
    }

    /**
     * Posts the report for the platform: its data and the extra parameters.
     */
    public static void sendNewsReportByPlat(String platform, Map<String, String> data) {
        HashMap<String, Object> params = new HashMap<String, Object>(extraDatas);
        params.putAll(data);
        params.put("platform", platform);
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).post(
                ConfigureUtils.getUrl(ConfigureUtils.api_map, "statistics/report"), null, null, params);
    }
}
