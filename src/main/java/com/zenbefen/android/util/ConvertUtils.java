package com.zenbefen.android.util;

public class ConvertUtils {

    public static boolean toBoolean(String value) {
        return toBoolean(value, false);
    }

    /**
     * "true" and any non-zero number are true, "false" and "0" are false; anything else, null
     * included, gives def.
     */
    public static boolean toBoolean(String value, boolean def) {
        if (value == null) {
            return def;
        }
        value = value.trim();
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        try {
            return Double.parseDouble(value) != 0;
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
