package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

public class WeexFileManagerUtil {

    /**
     * The configured upload url (api "upload").
     */
    public static String getAPi() {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "upload");
    }

    /**
     * The headers of an upload besides the app's usual ones: the app's key.
     */
    public static Map<String, String> create() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Key", Variable.CUSTOMER_KEY);
        return headers;
    }
}
