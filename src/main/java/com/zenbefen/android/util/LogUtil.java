/*
 * Thin wrappers over android.util.Log at the info, debug and error levels. The one-argument debug
 * and error forms log under the shared tag "zenbefen"; info always takes a tag.
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * Logging helpers; a null message is logged as "null".
 */
public class LogUtil {
    private static final String TAG = "zenbefen";

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
