/*
 * Targets one named activity in the platform's app, so Android does not pick one.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to WeChat friends.
 */
public class WeiXin extends IShare {

    public WeiXin(Activity activity, boolean showChooser) {
        super(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", showChooser);
    }
}
