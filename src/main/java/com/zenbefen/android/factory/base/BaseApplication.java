/*
 * Sets up the process at start: keeps the instance for getInstance, records the screen size and
 * download folder in Variable, starts Weex with the app's image and http adapters, then registers
 * five modules and three components, each under its class's simple name.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.adapter.WeexHttpAdapter;
import com.zenbefen.android.factory.adapter.WeexImageAdapter;
import com.zenbefen.android.factory.component.HGWXAudioPlayer;
import com.zenbefen.android.factory.component.HGWXRichText;
import com.zenbefen.android.factory.component.HGWXVideoPlayer;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.weex.module.WeexAudioPlayerModule;
import com.zenbefen.android.factory.weex.module.WeexFileManagerModule;
import com.zenbefen.android.factory.weex.module.WeexInteractiveModule;
import com.zenbefen.android.factory.weex.module.WeexLoginModule;
import com.zenbefen.android.factory.weex.module.WeexRequestModule;
import com.zenbefen.android.lib.util.HGLWeexUtil;

import java.io.File;

/**
 * The app: keeps the screen size and the download folder in Variable, starts Weex and registers
 * the app's Weex modules and components under their class names.
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static BaseApplication instance;
    /**
     * Holds whatever setActivity last received.
     */
    private Activity activity;

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * The screen the app started on.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Read once at start, so these keep the size in the orientation the app started in;
        // nothing here updates them on rotation.
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        // Ends with a slash so file names can be appended directly: a files dir of /data/x/files
        // gives /data/x/files/download/. The folder itself is not created here.
        Variable.FILE_PATH = new File(getFilesDir(), "download").getPath() + "/";

        // Weex is started before any module or component is registered.
        HGLWeexUtil.init(this, new WeexImageAdapter(), new WeexHttpAdapter());
        HGLWeexUtil.registerModule("WeexRequestModule", WeexRequestModule.class);
        HGLWeexUtil.registerModule("WeexInteractiveModule", WeexInteractiveModule.class);
        HGLWeexUtil.registerModule("WeexLoginModule", WeexLoginModule.class);
        HGLWeexUtil.registerModule("WeexFileManagerModule", WeexFileManagerModule.class);
        HGLWeexUtil.registerModule("WeexAudioPlayerModule", WeexAudioPlayerModule.class);
        HGLWeexUtil.registerComponent("HGWXAudioPlayer", HGWXAudioPlayer.class);
        HGLWeexUtil.registerComponent("HGWXRichText", HGWXRichText.class);
        HGLWeexUtil.registerComponent("HGWXVideoPlayer", HGWXVideoPlayer.class);
    }
}
