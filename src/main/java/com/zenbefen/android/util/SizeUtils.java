/*
 * Converts between dp and px with the screen density, rounding to the nearest pixel: 10 dp at
 * density 1.5 gives 15.5, which becomes 15 px.
 */
package com.zenbefen.android.util;

import android.content.res.Resources;

public class SizeUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
