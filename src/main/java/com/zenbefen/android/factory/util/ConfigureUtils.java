package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.apache.weex.utils.WXFileUtils;

import java.io.IOException;
import java.util.Map;

/**
 * The app's configuration, the asset configure.json: "host" (the API server), "attrs" (app
 * settings), "api" (request paths by name) and "modules" (each module's data by its sign). Paths
 * such as "attrs/menuHeight" walk the nested maps.
 */
public class ConfigureUtils {
    private static final String CONFIG_FILE = "configure.json";
    public static Map<String, Object> config_map = CommonUtil.toMap(WXFileUtils.loadAsset(CONFIG_FILE, BaseApplication.getInstance()));
    public static Map<String, Object> api_map = getMap(config_map, "api");

    public static String readConfig() throws IOException {
        String config = WXFileUtils.loadAsset(CONFIG_FILE, BaseApplication.getInstance());
        if (config == null) {
            throw new IOException("no " + CONFIG_FILE);
        }
        return config;
    }

    public static Map<String, Object> getModuleData(String sign) {
        return getMap(getMap(config_map, "modules"), sign);
    }

    public static String getModuleDataString(String sign) {
        return JsonUtil.map2json(getModuleData(sign));
    }

    public static boolean isMoreModule(String sign) {
        return "more".equals(getMultiValue(getModuleData(sign), "module_id", ""));
    }

    /**
     * The request url named key (a name such as "publish/detail_url", not a path): a path on the
     * configured host, or "" when it is not configured.
     */
    public static String getUrl(Map<String, Object> apis, String key) {
        Object value = apis == null ? null : apis.get(key);
        String path = value == null ? "" : value.toString();
        return path.startsWith("/") ? getMultiValue(config_map, "host", "") + path : path;
    }

    /**
     * The value at path as text, or def when there is none. Empty steps ("a//b") are skipped.
     */
    public static String getMultiValue(Map<String, Object> map, String path, String def) {
        Object value = map;
        for (String step : path.split("/")) {
            if (!TextUtils.isEmpty(step)) {
                value = value instanceof Map ? ((Map) value).get(step) : null;
            }
        }
        return value == null || value instanceof Map ? def : String.valueOf(value);
    }

    public static int getMultiNum(Map<String, Object> map, String path, int def) {
        try {
            return Integer.parseInt(getMultiValue(map, path, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> getMap(Map<String, Object> map, String key) {
        Object value = map == null || key == null ? null : map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }
}
