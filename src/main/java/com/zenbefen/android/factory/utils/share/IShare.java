package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A platform to share to: its app gets the share as text (title, content, picture and link, one
 * per line), directly or, with showChooser, through the system's chooser.
 */
public abstract class IShare {
    private final Activity activity;
    private final String packageName;
    private final String className;
    private final boolean showChooser;

    protected IShare(Activity activity, String packageName, String className, boolean showChooser) {
        this.activity = activity;
        this.packageName = packageName;
        this.className = className;
        this.showChooser = showChooser;
    }

    /**
     * Whether the platform's app took the share.
     */
    public boolean share(Bundle data) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (className == null) {
            intent.setPackage(packageName);
        } else {
            intent.setClassName(packageName, className);
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "content", "pic_url", "content_url"}) {
            if (!TextUtils.isEmpty(data.getString(key))) {
                text.append(text.length() > 0 ? "\n" : "").append(data.getString(key));
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, data.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(showChooser ? Intent.createChooser(intent, null) : intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
