package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;

/**
 * Opens screens. A module's screen is the activity com.zenbefen.android.factory.<name>Activity,
 * started with the module's sign (extra "sign"), an optional outlink (extra "outlink") and the
 * caller's bundle (extra "extra").
 */
public class Go2Util {
    private static final String ACTIVITY_PACKAGE = "com.zenbefen.android.factory.";

    public static void startDetailActivity(Context context, String sign, String className, String outlink, Bundle extra) {
        start(context, detailIntent(context, sign, className, outlink, extra));
    }

    public static void startDetailActivityForResult(Activity activity, String sign, String className, String outlink,
                                                    Bundle extra, int requestCode) {
        Intent intent = detailIntent(activity, sign, className, outlink, extra);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("Go2Util", "no screen for " + intent);
        }
    }

    /**
     * A link to a module's screen, for goTo: "sign/className", then "/outlink" when there is one.
     */
    public static String join(String sign, String className, String outlink) {
        return sign + "/" + className + (TextUtils.isEmpty(outlink) ? "" : "/" + outlink);
    }

    /**
     * Opens a module link made by join; else the url: "local://..." as a Weex page, anything else
     * with the app that shows it. The title and the bundle go along.
     */
    public static void goTo(Context context, String link, String url, String title, Bundle extra) {
        Bundle bundle = extra == null ? new Bundle() : extra;
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        if (!TextUtils.isEmpty(link)) {
            String[] parts = link.split("/", 3);
            startDetailActivity(context, parts[0], parts[1], parts.length > 2 ? parts[2] : null, bundle);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("local://")) {
            bundle.putString("jsNameUrl", url);
            startDetailActivity(context, "weex", "ModWeexStyle1", null, bundle);
        } else if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtras(bundle);
            start(context, intent);
        }
    }

    public static void goShareActivity(Context context, String sign, Bundle shareData, String outlink) {
        startDetailActivity(context, sign, "Share", outlink, shareData);
    }

    public static void goUserCenterActivity(Context context, String sign) {
        startDetailActivity(context, sign, "UserCenter", null, null);
    }

    private static Intent detailIntent(Context context, String sign, String className, String outlink, Bundle extra) {
        Intent intent = new Intent().setClassName(context, ACTIVITY_PACKAGE + className + "Activity");
        intent.putExtra("sign", sign);
        if (outlink != null) {
            intent.putExtra("outlink", outlink);
        }
        if (extra != null) {
            intent.putExtra("extra", extra);
        }
        return intent;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("Go2Util", "no screen for " + intent);
        }
    }
}
