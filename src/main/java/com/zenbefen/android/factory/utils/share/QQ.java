/*
 * Sends by package alone, never through the system chooser.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to QQ friends.
 */
public class QQ extends IShare {

    public QQ(Activity activity) {
        super(activity, "com.tencent.mobileqq", null, false);
    }
}
