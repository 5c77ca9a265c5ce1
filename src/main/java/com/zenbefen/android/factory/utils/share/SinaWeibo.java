/*
 * Aims the share at the platform's package alone, never showing the system chooser.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to Sina Weibo.
 */
public class SinaWeibo extends IShare {

    public SinaWeibo(Activity activity) {
        super(activity, "com.sina.weibo", null, false);
    }
}
