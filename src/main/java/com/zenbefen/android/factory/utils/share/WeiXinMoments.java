/*
 * Same package as WeiXin but a different named activity, so the share lands elsewhere in that app.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

/**
 * Shares to WeChat moments.
 */
public class WeiXinMoments extends IShare {

    public WeiXinMoments(Activity activity, boolean showChooser) {
        super(activity, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", showChooser);
    }
}
