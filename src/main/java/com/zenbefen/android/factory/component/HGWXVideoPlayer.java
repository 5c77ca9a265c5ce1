/*
 * Embeds a video player in a Weex page. The host view comes from VideoPlayer.createVideoPlayer
 * with the "home" module configuration, and it starts playing if a url is already known. Weex
 * methods and properties set the url, start playback, register callbacks for completion, screen
 * changes and the remove button, and rotate the activity. Activity resume, pause and destroy are
 * forwarded to the player. A configuration-change receiver lives from host view creation until
 * destory and passes the landscape flag to the screen listener.
 */
package com.zenbefen.android.factory.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.modweexbase.R;
import com.zenbefen.android.factory.player.OnCompletionListener;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONException;
import org.json.JSONObject;

public class HGWXVideoPlayer extends WXComponent<VideoPlayerBase> {
    private String url;
    private int videoWidth;
    private int videoHeight;
    private boolean showRemoveBtn;

    /**
     * Callbacks are stored once and fired repeatedly with invokeAndKeepAlive.
     */
    private JSCallback completeListener;
    private JSCallback screenListener;
    private JSCallback removeListener;
    private Context context;
    private Activity mActivity;
    private ViewGroup mVideoContainer;
    private VideoPlayerBase mVideoViewLayout;

    /**
     * Request code for the full-screen detail activity; onActivityResult only forwards to super,
     * so no result is read here.
     */
    private static final int PLAY_CODE = 41;

    public HGWXVideoPlayer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public HGWXVideoPlayer(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected VideoPlayerBase initComponentHostView(@NonNull Context context) {
        this.context = context;
        mActivity = (Activity) context;
        // The context must be an Activity for this cast, and the view is looked up by
        // video_container in that activity's layout.
        mVideoContainer = mActivity.findViewById(R.id.video_container);
        // Registered here and unregistered in destory, which both destroy hooks call.
        registerReceiver();

        mVideoViewLayout = VideoPlayer.createVideoPlayer(mActivity);
        // Width and height are converted from dp and read only here. setVideoSize therefore
        // affects a player only if it runs before the host view is built; until then both values
        // are 0.
        mVideoViewLayout.setVideoLayoutBaseData("home", ConfigureUtils.getModuleData("home"), SizeUtils
            .dp2px(videoWidth), SizeUtils.dp2px(videoHeight), SizeUtils.dp2px(videoWidth)).setAutoRotate(
            false).setOnVideoPlayListener(new VideoPlayListener() {
            @Override
            public void comment() {

            }

            @Override
            public void loadVideoUrl(String baseStreamUrl) {

            }

            @Override
            public void share() {

            }

            // Full screen opens a separate VideoPlayer detail page for the current url instead of
            // enlarging this view.
            @Override
            public void fullScreen() {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                Go2Util.startDetailActivityForResult(mActivity, "home", "VideoPlayer", null, bundle, PLAY_CODE);
            }

            @Override
            public void finish() {

            }

            @Override
            public void back() {
                // The remove callback gets "1" only when showRemoveFunction is enabled and a
                // listener is set.
                if (showRemoveBtn && removeListener != null) {
                    removeListener.invokeAndKeepAlive("1");
                }
            }
        }).onOrientationPortrait();
        mVideoViewLayout.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Forces portrait first if playback ended in full screen, then notifies the page.
                if (mVideoViewLayout.isFull()) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (completeListener != null) {
                    completeListener.invokeAndKeepAlive(null);
                }
            }
        });
        // Does nothing if the url property has not been set yet.
        play();
        return mVideoViewLayout;
    }

    @JSMethod
    public void initVideoPlayer(JSCallback screenListener) {
        // Reports Variable.WIDTH and Variable.HEIGHT as a JSON string. This callback is used once
        // and not stored, unlike the one passed to setConfigureChangeListener.
        if (screenListener != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("width", Variable.WIDTH);
                object.put("height", Variable.HEIGHT);
                screenListener.invokeAndKeepAlive(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @WXComponentProp(name = "url")
    public void setUrl(String url) {
        this.url = url;
    }

    @WXComponentProp(name = "showRemoveFunction")
    public void setShowRemoveFunction(String show) {
        // Parses with false as the default. Setting it to false later does not hide a button that
        // is already shown.
        showRemoveBtn = ConvertUtils.toBoolean(show, false);
        if (showRemoveBtn && mVideoViewLayout != null) {
            mVideoViewLayout.showVideoCloseBtn();
        }
    }

    @JSMethod
    public void play() {
        // Each call builds a new PlayBean with the url as its m3u8 source. An empty url or a
        // missing player does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mVideoViewLayout != null) {
            PlayBean playBean = new PlayBean();
            playBean.setM3u8(url);
            mVideoViewLayout.setPlayBean(playBean);
        }
    }

    @JSMethod
    public void play(String url) {
        // An empty url keeps the current one and starts nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        play();
    }

    @JSMethod
    public void setOnCompleteListener(JSCallback completeListener) {
        this.completeListener = completeListener;
    }

    @JSMethod
    public void setConfigureChangeListener(JSCallback screenListener) {
        this.screenListener = screenListener;
    }

    @JSMethod
    public void setRemoveFunctionListener(JSCallback removeListener) {
        this.removeListener = removeListener;
    }

    @JSMethod
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    @JSMethod
    public void resume() {
        getHostView().onResume();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onResume();
        }
    }

    @JSMethod
    public void pause() {
        getHostView().onPause();
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onPause();
        }
    }

    @JSMethod
    public void destory() {
        LogUtil.i("ivy", "destory");
        getHostView().onDestroy();
        // Nulling the field makes a second call, such as onActivityDestroy followed by destroy,
        // skip unregistering. Unregistering a receiver that is no longer registered would throw.
        if (configureChangedReceiver != null) {
            context.unregisterReceiver(configureChangedReceiver);
            configureChangedReceiver = null;
        }
        if (mVideoViewLayout != null) {
            mVideoViewLayout.onDestroy();
        }
    }

    @JSMethod
    public void portrait() {
        // Requests portrait only when the current configuration is not portrait; a non-Activity
        // context is ignored.
        if (context instanceof Activity && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @JSMethod
    public void landscape() {
        if (context instanceof Activity && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private ConfigureChangedBroadCastReceiver configureChangedReceiver;

    public void registerReceiver() {
        configureChangedReceiver = new ConfigureChangedBroadCastReceiver();
        // The action is the app's package name plus ".configureChanged", so only broadcasts with
        // that action reach the receiver.
        IntentFilter intentFilter = new IntentFilter(context.getPackageName() + ".configureChanged");
        context.registerReceiver(configureChangedReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        resume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        pause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        destory();
    }

    /**
     * The component leaves the page: its player and receiver go with it.
     */
    @Override
    public void destroy() {
        super.destroy();
        destory();
    }

    private class ConfigureChangedBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (screenListener != null) {
                // isLandscape defaults to false when the extra is absent.
                screenListener.invokeAndKeepAlive(intent.getBooleanExtra("isLandscape", false));
            }
        }
    }
}
