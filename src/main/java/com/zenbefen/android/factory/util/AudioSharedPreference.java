/*
 * Thin wrapper over the private "audio_settings" SharedPreferences file; getInstance builds a new
 * wrapper on each call, but all of them read and write the same file. Writes use apply, so they
 * show in memory at once and reach disk asynchronously.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The audio player's preferences: the url last shown, its duration in seconds, the progress.
 */
public class AudioSharedPreference {
    private final SharedPreferences preferences;

    private AudioSharedPreference(Context context) {
        // The application context keeps no activity alive and gives every caller the same file.
        preferences = context.getApplicationContext().getSharedPreferences("audio_settings", Context.MODE_PRIVATE);
    }

    public static AudioSharedPreference getInstance(Context context) {
        return new AudioSharedPreference(context);
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
