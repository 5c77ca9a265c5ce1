package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.util.json.CoreJsonUtil;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

    /**
     * The value under key as text; "" when it is missing or null.
     */
    public static String parseJsonBykey(JSONObject object, String key) {
        return object == null || object.isNull(key) ? "" : object.optString(key);
    }

    /**
     * The value under key as a number; 0 when it is missing or not a number.
     */
    public static int parseIntJsonBykey(JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static String map2json(Map map) {
        return CoreJsonUtil.map2json(map);
    }
}
