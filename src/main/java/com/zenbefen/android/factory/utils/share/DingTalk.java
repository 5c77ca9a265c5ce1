/*
 * Targets the platform's app by package only, so Android picks its share activity.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to DingTalk.
 */
public class DingTalk extends IShare {

    public DingTalk(Activity activity, boolean showChooser) {
        super(activity, "com.alibaba.android.rimet", null, showChooser);
    }
}
