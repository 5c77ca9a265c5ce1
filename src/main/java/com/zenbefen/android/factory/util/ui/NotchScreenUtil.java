package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

public class NotchScreenUtil {

    /**
     * Whether the screen has a display cutout (known from API 29).
     */
    public static boolean hasNotch(Context context) {
        return Build.VERSION.SDK_INT >= 29 && ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getCutout() != null;
    }
}
