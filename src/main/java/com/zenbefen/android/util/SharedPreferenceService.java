/*
 * Each getInstance call builds a new wrapper, but every wrapper reads and writes the same private
 * preferences file, "app_settings".
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences, as text values.
 */
public class SharedPreferenceService {
    private final SharedPreferences preferences;

    private SharedPreferenceService(Context context) {
        // The application context is used, so the wrapper never holds on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferenceService getInstance(Context context) {
        return new SharedPreferenceService(context);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, while the new value is readable from memory at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public String get(String key, String def) {
        return preferences.getString(key, def);
    }
}
