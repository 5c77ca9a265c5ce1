package com.zenbefen.android.factory.util;

import java.util.Locale;

public class MXUTimeFormatUtil {

    /**
     * Milliseconds given as text to "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String getDuration(String millis) {
        long s = Long.parseLong(millis) / 1000;
        return s < 3600 ? String.format(Locale.US, "%02d:%02d", s / 60, s % 60)
                : String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
