package com.zenbefen.android.util.json;

import org.json.JSONObject;

import java.util.Map;

public class CoreJsonUtil {

    /**
     * The map as JSON text; nested maps and lists become objects and arrays, null gives "{}".
     */
    public static String map2json(Map map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }
}
