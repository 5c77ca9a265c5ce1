/*
 * Bridges a Weex page to a background AudioService that plays one audio URL. JS calls such as
 * initAudioPlayer, play, pause and stop are queued as messages on a Handler. The Handler sends the
 * service an Intent carrying a "state" extra and records that state locally. The service reports
 * back through broadcasts whose actions are the package name plus a suffix (init duration,
 * progress, media state, completion, prepare complete). Inner receivers update the shared state,
 * duration and position fields and invoke the JS callbacks. initAudioPlayer must run first,
 * because it sets the url and registers the receivers, and play does nothing while url is empty.
 */
package com.zenbefen.android.factory.weex.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.modweexbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexAudioPlayerModule extends WXModule {

    /**
     * These are only handler message codes; the string field state holds names such as play,
     * playing, pause, stop, init, or empty after completion.
     */
    private static final int STATE_PLAY = 0, STATE_PLAYING = 1, STATE_PAUSE = 2, STATE_STOP = 3, STATE_INIT = 4;

    /**
     * Each callback is invoked with invokeAndKeepAlive, so it can fire many times; each stays null
     * until its setter or init call stores it.
     */
    private JSCallback completeListener, progressListener, initCallBack,prepareCallBack;

    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MyProgressBroadCastReceiver progressReceiver;
    private CompleteBroadCastReceiver completeReceiver;
    private InitBroadCastReceiver initReceiver;
    private PrepareCompleteReceiver prepareReceiver;
    private String url;
    private String state;
    /**
     * duration comes from the init broadcast, currentPosition is in whole seconds (the progress
     * receiver divides milliseconds by 1000), and currentProgress is a 0 to 100 percentage.
     */
    private int duration, currentProgress;
    private long currentPosition;

    /**
     * Registers one receiver per service broadcast action. It must be paired with
     * unregisterReceiver, which nulls these fields so a later call registers again.
     */
    public void registerReceiver() {
        if (progressReceiver != null) {
            return; // already listening: a second init keeps the same receivers
        }
        progressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter progressFilter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".progress");
        mWXSDKInstance.getContext().registerReceiver(progressReceiver, progressFilter);

        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter telFilter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".telephone");
        mWXSDKInstance.getContext().registerReceiver(telReceiver, telFilter);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter stateFilter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".media.state");
        mWXSDKInstance.getContext().registerReceiver(stateReceiver, stateFilter);

        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter completeFilter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".complete");
        mWXSDKInstance.getContext().registerReceiver(completeReceiver, completeFilter);

        initReceiver = new InitBroadCastReceiver();
        IntentFilter initFilter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".init");
        mWXSDKInstance.getContext().registerReceiver(initReceiver, initFilter);

        prepareReceiver = new PrepareCompleteReceiver();
        IntentFilter prepareFilter = new IntentFilter(mWXSDKInstance.getContext().getPackageName() + ".prepare.complete");
        mWXSDKInstance.getContext().registerReceiver(prepareReceiver, prepareFilter);
    }

    @JSMethod
    public void initAudioPlayer(String options, JSCallback initCallBack) {
        if (TextUtils.isEmpty(options)){
            return;
        }
        try {
            JSONObject obj = new JSONObject(options);
            url = obj.optString("playUrl");
            registerReceiver();
            this.initCallBack = initCallBack;
            handler.sendEmptyMessage(STATE_INIT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JSMethod
    public void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.equals(state, "pause")) {
            resume();
        } else {
            handler.sendEmptyMessage(STATE_PLAY);
        }

    }

    @JSMethod
    public void isPlaying(JSCallback callBack) {
        if (callBack != null) {
            boolean isplaying=TextUtils.equals(state, "play") || TextUtils.equals(state, "playing");
            callBack.invokeAndKeepAlive(isplaying ? 1 : 0);
        }
    }

    @JSMethod
    public void readyToPlay(JSCallback callBack) {
        prepareCallBack=callBack;
    }


    @JSMethod
    public void seek(int progress, int seconds) {
        if (!TextUtils.equals(state, "play") && !TextUtils.equals(state, "playing")) {
            if (progressListener != null) {
                if (seconds != 0) {
                    currentPosition = Math.max(0, Math.min(duration, currentPosition + seconds));
                    currentProgress = duration == 0 ? 0 : (int) (currentPosition * 1.0f / (duration) * 100);
                } else {
                    currentProgress = progress;
                    currentPosition = currentProgress * duration / 100;
                }
                progressListener.invokeAndKeepAlive(callBackProgress(currentProgress, currentPosition));
            }
        }
        // The offset sent to the service is in milliseconds; it is multiplied only after the local
        // computation above has used it in seconds.
        seconds = seconds * 1000;
        Intent intent = new Intent(mWXSDKInstance.getContext().getPackageName() + ".seekBar");
        // setPackage limits delivery of the seek broadcast to this app's own package.
        intent.setPackage(mWXSDKInstance.getContext().getPackageName());
        intent.putExtra("seekBarPosition", progress);
        intent.putExtra("seekBarOffset", seconds);
        mWXSDKInstance.getContext().sendBroadcast(intent);
    }

    @JSMethod
    public void resume() {
        handler.sendEmptyMessage(STATE_PLAYING);
    }

    @JSMethod
    public void pause() {
        handler.sendEmptyMessage(STATE_PAUSE);
    }

    @JSMethod
    public void stop() {
        handler.sendEmptyMessage(STATE_STOP);
    }

    @JSMethod
    public void destory() {
        handler.sendEmptyMessage(STATE_STOP);
        unregisterReceiver(false);
    }

    /**
     * Built without a Looper, so messages run on the thread that constructed the module. Each case
     * sends the service a command Intent with a state extra and then records the same state here;
     * only play and init also set AudioService.MODE to audio and pass the url.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case STATE_PLAY:
                    Intent intent = new Intent(mWXSDKInstance.getContext(), AudioService.class);
                    AudioService.MODE = "audio";
                    intent.putExtra("state", "play");
                    intent.putExtra("url", url);
                    mWXSDKInstance.getContext().startService(intent);
                    state = "play";
                    break;
                case STATE_PLAYING:
                    Intent intentPlay = new Intent(mWXSDKInstance.getContext(), AudioService.class);
                    intentPlay.putExtra("state", "playing");
                    mWXSDKInstance.getContext().startService(intentPlay);
                    state = "playing";
                    break;
                case STATE_PAUSE:
                    Intent intentPause = new Intent(mWXSDKInstance.getContext(), AudioService.class);
                    intentPause.putExtra("state", "pause");
                    mWXSDKInstance.getContext().startService(intentPause);
                    state = "pause";
                    break;
                case STATE_STOP:
                    Intent intentStop = new Intent(mWXSDKInstance.getContext(), AudioService.class);
                    intentStop.putExtra("state", "stop");
                    mWXSDKInstance.getContext().startService(intentStop);
                    state = "stop";
                    break;
                case STATE_INIT:
                    Intent intentInit = new Intent(mWXSDKInstance.getContext(), AudioService.class);
                    AudioService.MODE = "audio";
                    intentInit.putExtra("state", "init");
                    intentInit.putExtra("url", url);
                    mWXSDKInstance.getContext().startService(intentInit);
                    state = "init";
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @JSMethod
    public void setOnCompleteListener(JSCallback cb) {
        completeListener = cb;
    }

    @JSMethod
    public void setProgressListener(JSCallback cb) {
        progressListener = cb;
    }

    /**
     * Each receiver is unregistered only if it is set, and its field is cleared, so a second call
     * does nothing to them and registerReceiver can run again. With false the service is stopped;
     * with true it keeps running, and a toast is shown when Util.isWifiActive is false and
     * AudioService.playing is true.
     */
    public void unregisterReceiver(boolean ismain) {
        if (progressReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(progressReceiver);
            progressReceiver = null;
        }
        if (telReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(telReceiver);
            telReceiver = null;
        }
        if (stateReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        if (completeReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
        if (initReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(initReceiver);
            initReceiver = null;
        }
        if (prepareReceiver != null) {
            mWXSDKInstance.getContext().unregisterReceiver(prepareReceiver);
            prepareReceiver = null;
        }
        if (!ismain) {
            Intent intent = new Intent(mWXSDKInstance.getContext(), AudioService.class);
            mWXSDKInstance.getContext().stopService(intent);
        } else {
            if (!Util.isWifiActive(mWXSDKInstance.getContext()) && AudioService.playing) {
                CustomToast.showToast(mWXSDKInstance.getContext(), mWXSDKInstance.getContext().getString(R.string.audio_playing_tip), 100);
            }
        }
    }

    /**
     * Builds the progress payload, for example {"progress":20,"second":40}.
     */
    private String callBackProgress(int progress, long second) {
        JSONObject obj=new JSONObject();
        try {
            obj.put("progress",progress);
            obj.put("second",second);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        destory();
    }

    /**
     * Overwrites state with the value the service reports, so play, isPlaying and seek also see
     * changes that were not sent through the handler; the branches below add nothing further.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            state = intent.getStringExtra("state");
            if (state.equals("pause")) {

            } else if (state.equals("playing")) {

            } else if (state.equals("stop")) {

            }
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A telephone broadcast only marks the player paused, so the next play call resumes
            // instead of restarting.
            state = "pause";
        }
    }

    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long p = intent.getLongExtra("position", 0);//单位ms
            p = p / 1000;
            long total = intent.getLongExtra("total", 0);//单位ms
            total = total / 1000;
            int progress = (int) (100 * p / total);
            currentPosition = p;
            currentProgress = progress;
            if (progressListener != null) {
                progressListener.invokeAndKeepAlive(callBackProgress(progress, currentPosition));
            }
        }

    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion clears state to empty, so the next play restarts from the url instead of
            // resuming.
            state = "";
            if (completeListener != null) {
                completeListener.invokeAndKeepAlive(true);
            }
        }

    }

    private class InitBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Caches the duration for seek and reports it to JS as {"duration":n}; a missing extra
            // gives 0, which makes seek clamp every relative jump to 0 and report progress 0.
            int duration = intent.getIntExtra("duration", 0);
            WeexAudioPlayerModule.this.duration = duration;
            if (initCallBack != null) {
                try {
                    JSONObject obj=new JSONObject();
                    obj.put("duration",WeexAudioPlayerModule.this.duration);
                    initCallBack.invokeAndKeepAlive(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class PrepareCompleteReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(prepareCallBack != null){
                prepareCallBack.invokeAndKeepAlive(true);
            }
        }
    }

}
