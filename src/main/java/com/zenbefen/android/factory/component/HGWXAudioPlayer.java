/*
 * Exposes an audio layout to Weex pages as a component. The host view registers its broadcast
 * receiver when created and unregisters it when the activity is destroyed. Pages can set the url
 * property, which only loads the source and its duration. They can also call initAudioPlayer with
 * a JSON string, which additionally stores the cover image and title in shared preferences and
 * resumes playback.
 */
package com.zenbefen.android.factory.component;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.view.WeexAudioLayout;
import com.zenbefen.android.util.SharedPreferenceService;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONObject;

public class HGWXAudioPlayer extends WXComponent<WeexAudioLayout> {
    private String url;
    private SharedPreferenceService mSharedPreferenceService;
    private AudioSharedPreference audioSharedPreference = null;

    public HGWXAudioPlayer(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public HGWXAudioPlayer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData){
        super(instance, parent, basicComponentData);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // Pairs with registerReceiver in initComponentHostView.
        getHostView().unregisterReceiver(true);
    }
    @Override
    protected WeexAudioLayout initComponentHostView(@NonNull Context context) {
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        audioSharedPreference = AudioSharedPreference.getInstance(context);
        WeexAudioLayout mWeexAudioLayout = new WeexAudioLayout(context);
        mWeexAudioLayout.registerReceiver();
        return mWeexAudioLayout;
    }
    @JSMethod
    public void initAudioPlayer(String params) {
        // Null or empty input is ignored.
        if (TextUtils.isEmpty(params)) {
            return;
        }

        // Expects the keys imageUrl, name and playUrl, and a missing key becomes "" through
        // optString. Malformed JSON is swallowed so nothing changes, though puts made before a
        // later failure remain.
        try {
            JSONObject object = new JSONObject(params);
            mSharedPreferenceService.put("vod_play_logo", object.optString("imageUrl"));
            mSharedPreferenceService.put("vod_play_name", object.optString("name"));
            url = object.optString("playUrl");
            getHostView().setUrl(url);
            getHostView().initDuration();
            getHostView().onResume();
        }catch (Exception e){
        }
    }

    @WXComponentProp(name = "url")
    public void setUrl(String audioUrl) {
        url = audioUrl;
        getHostView().setUrl(url);
        getHostView().initDuration();
    }
}
