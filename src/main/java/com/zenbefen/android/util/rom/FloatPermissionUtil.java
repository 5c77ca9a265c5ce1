package com.zenbefen.android.util.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to draw over other apps ("float" windows).
 */
public class FloatPermissionUtil {

    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Opens the system screen where the user grants it to this app.
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
