/*
 * Targets the platform's app by package only, never through the chooser.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to QQ Zone.
 */
public class QQZone extends IShare {

    public QQZone(Activity activity) {
        super(activity, "com.qzone", null, false);
    }
}
