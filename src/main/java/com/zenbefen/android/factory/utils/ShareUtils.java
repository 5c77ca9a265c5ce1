package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

public class ShareUtils {

    /**
     * Shares the bundle (title, content, pic_url, content_url) to the platform. The listener, if
     * any, hears "1" when the platform's app took it, else "0"; with showToast a missing app is
     * told to the user.
     */
    public static void startShare(Activity activity, String sign, IShare share, Bundle shareData,
                                  DoNextListener listener, boolean showToast) {
        boolean shared = share.share(shareData);
        LogUtil.i("ShareUtils", sign + " shared to " + share.getClass().getSimpleName() + ": " + shared);
        if (!shared && showToast) {
            CustomToast.showToast(activity, "未安装该应用");
        }
        if (listener != null) {
            listener.doNext(shared ? "1" : "0");
        }
    }
}
