package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

public class ThemeUtil {

    /**
     * Sets the image at once, so the view's drawable is that image when this returns.
     */
    public static void setImageResource(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static void setImageResource(Context context, ImageView view, int resId) {
        setImageResource(view, resId);
    }
}
