/*
 * Shows a compact audio player (play/pause button, seek bar, elapsed and total time, 15-second
 * back/forward and a speed toggle) and controls AudioService through intents and package-scoped
 * broadcasts. Play, resume, pause and init go out as startService intents that are first queued
 * through the handler. Seeks and speed changes go out as broadcasts. Six broadcast actions
 * prefixed with the package name are listened for, and their receivers update the shared state
 * string, the position, progress and duration fields, and the button image. registerReceiver must
 * run before any of that feedback is handled, and unregisterReceiver removes the receivers and
 * either stops the service or leaves it running.
 */
package com.zenbefen.android.factory.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.modweexbase.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SharedPreferenceService;

public class WeexAudioLayout extends RelativeLayout {

    private Context context;
    private RelativeLayout playLayout;
    private SeekBar audioSeekbar;
    private TextView durationTv;
    private TextView currentPositionTv;
    private ImageView audioImg;
    private ImageView preImg;
    private ImageView nextImg;
    private LinearLayout speedImg;
    private TextView speedNum;
    private String url;
    /**
     * Playback state as a string ("init", "play", "playing", "pause", "stop" or empty). The
     * handler and the receivers write it, and the button click and seekTo read it to decide what
     * to do next.
     */
    private String state;
    private boolean isFirst = true;
    private boolean isStop = false;
    /**
     * Message codes for the handler, each mapped to a state extra sent to AudioService.
     */
    private final static int STATE_PLAY = 0;
    private final static int STATE_PLAYING = 1;
    private final static int STATE_PAUSE = 2;
    private final static int STATE_INIT = 4;
    /**
     * Playback position in milliseconds; currentProgress holds the same position as a 0–100
     * percentage of duration.
     */
    private long currentPosition;
    private int currentProgress;
    /**
     * Total length in milliseconds; both the preference value and the .init extra are in seconds,
     * so each reader multiplies by 1000.
     */
    private int duration;
    /**
     * Preference key for the last url handed to the service, which initDuration compares against
     * to decide whether the duration is already known.
     */
    public static String AUDIO_URL = "audio_url";
    private AudioSharedPreference audioSharedPreference = null;
    public static String AUDIO_CLOSE = "audio_close";
    public static String AUDIO_NAME = "audio_name";
    public static String AUDIO_ID = "audio_id";
    public static String AUDIO_TIME = "audio_time";
    public static String AUDIO_PROGRESS = "audio_progress";
    public static String AUDIO_STATE = "audio_play_state";
    private MyProgressBroadCastReceiver progressReceiver;
    private SharedPreferenceService mSharedPreferenceService;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private CompleteBroadCastReceiver completeReceiver;
    private PrepareCompleteReceiver prepareCompleteReceiver;
    private InitBroadCastReceiver initReceiver;
    /**
     * Playback rates cycled by speed(); speedPosition starts at 1, so the first tap selects 1.5
     * rather than 1.0.
     */
    private float[] speeds = new float[]{1.0f, 1.5f, 2.0f};
    private int speedPosition = 1;
    /**
     * Sent to the service as the "outLink" extra with each play request.
     */
    public String detail_id;

    /**
     * Builds the views at once; broadcast receivers are only attached later by registerReceiver.
     */
    public WeexAudioLayout(Context context) {
        super(context);
        audioSharedPreference = AudioSharedPreference.getInstance(
                context);
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // Inflated without a parent, so assignViews sets its layout params by hand before adding
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.weex_audio, null);
        assignViews(view);

    }

    private void assignViews(View view) {

        currentPositionTv = view.findViewById(R.id.current_position);
        audioImg = view.findViewById(R.id.audio_state);
        durationTv = view.findViewById(R.id.duration_tv);
        preImg = view.findViewById(R.id.pre_img);
        nextImg = view.findViewById(R.id.next_img);
        playLayout = view.findViewById(R.id.play_layout);
        audioSeekbar = view.findViewById(R.id.audio_seekbar);
        speedImg = view.findViewById(R.id.speed_layout);
        speedNum = view.findViewById(R.id.speed_num);

        // Starts with zero progress and the pause image, meaning nothing is playing yet.
        audioSeekbar.setProgress(0);
        playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        // The params object returned by the bar is changed in place to zero its side margins.
        ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) audioSeekbar.getLayoutParams();
        mlp1.leftMargin = 0;
        mlp1.rightMargin = 0;

        // Width comes from the shared Variable.WIDTH value and height wraps the content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Variable.WIDTH,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        addView(view);
        // Listeners are attached only after every view reference above has been looked up.
        initData();
    }

    /**
     * If the url matches the one stored last, the stored duration is shown without contacting the
     * service. Otherwise it queues an init request for the new url and stores that url;
     * InitBroadCastReceiver sets the duration when an .init broadcast arrives. Example: a stored
     * audio_duration of 95 gives 95000 ms.
     */
    public void initDuration() {
        if (TextUtils.equals(url, audioSharedPreference.getString(
                AUDIO_URL, ""))) {
            duration = audioSharedPreference.getInt("audio_duration",
                    0) * 1000;
            durationTv.setText(MXUTimeFormatUtil.getDuration(duration + ""));
        } else {
            // Queued, so state becomes "init" only when the handler runs.
            handler.sendEmptyMessage(STATE_INIT);
            if (audioSharedPreference != null) {
                audioSharedPreference.putString(AUDIO_URL,
                        url);
            }
        }
    }

    public void initData() {

        // Only releasing a drag seeks, so a drag sends one broadcast instead of one per step.
        audioSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Progress is a 0–100 percentage, and offset 0 tells seekTo to treat it as
                // absolute.
                seekTo(progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }
        });

        playLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url != null && !TextUtils.isEmpty(url)) {
                    // "play" and "playing" pause, "pause" resumes, "stop" starts again from the
                    // url, and any other non-empty value shows a toast. An empty or "init" state
                    // falls through to the first-start branch.
                    if (!TextUtils.isEmpty(state) && !state.equals("init")) {
                        if ("play".equals(state)) {
                            handler.sendEmptyMessage(STATE_PAUSE);
                        } else if ("playing".equals(state)) {
                            handler.sendEmptyMessage(STATE_PAUSE);
                        } else if ("pause".equals(state)) {
                            handler.sendEmptyMessage(STATE_PLAYING);
                        } else if ("stop".equals(state)) {
                            handler.sendEmptyMessage(STATE_PLAY);
                        } else {
                            CustomToast.showToast(context,
                                    Util.getString(R.string.select_play_audio), 100);
                        }
                    } else {
                        // On a first start the loading GIF covers the button until
                        // PrepareCompleteReceiver hides it.
                        handler.sendEmptyMessage(STATE_PLAY);
                        playLayout.setBackgroundResource(R.drawable.weex_audio_play_btn);
                        Util.setVisibility(audioImg, View.VISIBLE);
                        HGLImageLoader.loadingGifImg(context, R.drawable.weex_loading, audioImg);
                    }
                } else {
                    CustomToast.showToast(context,
                            Util.getString(R.string.no_play_address), 100);
                }
            }
        });

        preImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offset in milliseconds with progress 0; seekTo shifts the local position by it,
                // 15 s back here and 15 s forward below.
                seekTo(0, -15000);
            }
        });
        nextImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seekTo(0, 15000);
            }
        });

        speedImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                speed();
            }
        });

    }

    /**
     * Only stores the url, which is used by the next play, init or initDuration call.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void play() {
        if (url != null && !TextUtils.isEmpty(url)) {
            handler.sendEmptyMessage(STATE_PLAY);
        } else {
            CustomToast.showToast(context,
                    Util.getString(R.string.select_play_audio), 100);
        }
    }

    /**
     * Only "playing" gets the playing image; "play" shows the pause image here, unlike onResume.
     */
    public void setState(String state) {
        this.state = state;
        if (TextUtils.equals(this.state, "playing")) {
            playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
        } else {
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        }
    }

    public void showSeekbar() {
        audioSeekbar.setVisibility(View.VISIBLE);
    }

    public void initProgress() {
        if (audioSeekbar != null) {
            audioSeekbar.setProgress(0);
        }
    }

    /**
     * Queues a play request and moves the bar to the given percentage; no seek broadcast is sent.
     */
    public void setProgress(int progress) {
        if (url != null && !TextUtils.isEmpty(url)) {
            if (audioSeekbar != null) {
                handler.sendEmptyMessage(STATE_PLAY);
                audioSeekbar.setProgress(progress);
            }
        } else {
            CustomToast.showToast(context,
                    Util.getString(R.string.select_play_audio), 100);
        }
    }

    /**
     * The currentProgress parameter is an offset in ms and shadows the field, hence
     * this.currentProgress below. With a nonzero offset the position is shifted and clamped and
     * the percentage derived; with offset 0 the percentage is taken as absolute and the position
     * derived. The local bar and time change only when not playing, since the .progress receiver
     * refreshes them during playback. The broadcast is sent in every case. Example: duration
     * 200000, position 190000, offset +15000 gives 200000 and 100; progress 30 with offset 0 gives
     * 60000.
     */
    public void seekTo(int progress, int currentProgress) {
        if (!TextUtils.equals(state, "play") && !TextUtils.equals(state, "playing")) {
            if (currentProgress != 0) {
                // Kept within the media, as the service keeps its seek.
                currentPosition = Math.max(0, Math.min(duration, currentPosition + currentProgress));
                // A zero duration yields progress 0 instead of a division by zero.
                this.currentProgress = duration == 0 ? 0 : (int) (currentPosition * 1.0f / duration * 100);
            } else {
                this.currentProgress = progress;
                // Percentage back to milliseconds, in int arithmetic.
                currentPosition = (this.currentProgress * duration) / 100;
            }

            audioSeekbar.setProgress(this.currentProgress);
            currentPositionTv.setText(MXUTimeFormatUtil.getDuration(String.valueOf(currentPosition)));
        }

        // The action is prefixed with the package name, and setPackage keeps delivery inside this
        // app.
        Intent intent = new Intent(context.getPackageName() + ".seekBar");
        intent.setPackage(context.getPackageName());
        intent.putExtra("seekBarPosition", progress);
        intent.putExtra("seekBarOffset", currentProgress);
        context.sendBroadcast(intent);
    }

    /**
     * Wraps the index to 0 once it passes the end, sends and shows that rate, then advances. From
     * the initial index 1 the taps give 1.5, 2.0, 1.0, 1.5 and so on.
     */
    public void speed() {
        if (speedPosition >= speeds.length) {
            speedPosition = 0;
        }
        Intent speedIntent = new Intent(context.getPackageName() + ".speed");
        speedIntent.setPackage(context.getPackageName());
        speedIntent.putExtra("speed", speeds[speedPosition]);
        context.sendBroadcast(speedIntent);

        speedNum.setText(String.valueOf(speeds[speedPosition]));
        speedPosition++;
    }

    /**
     * Registers six receivers; each action is the package name plus a suffix, the same pattern
     * seekTo and speed use for their outgoing broadcasts.
     */
    public void registerReceiver() {
        progressReceiver = new MyProgressBroadCastReceiver();
        IntentFilter filter = new IntentFilter(context.getPackageName() + ".progress");
        context.registerReceiver(progressReceiver, filter);
        telReceiver = new TelephoneBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(context.getPackageName() + ".telephone");
        context.registerReceiver(telReceiver, filter2);
        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter3 = new IntentFilter(context.getPackageName() + ".media.state");
        context.registerReceiver(stateReceiver, filter3);
        completeReceiver = new CompleteBroadCastReceiver();
        IntentFilter filter4 = new IntentFilter(context.getPackageName() + ".complete");
        context.registerReceiver(completeReceiver, filter4);
        initReceiver = new InitBroadCastReceiver();
        IntentFilter filter5 = new IntentFilter(context.getPackageName() + ".init");
        context.registerReceiver(initReceiver, filter5);
        prepareCompleteReceiver = new PrepareCompleteReceiver();
        IntentFilter filter6 = new IntentFilter(context.getPackageName() + ".prepare.complete");
        context.registerReceiver(prepareCompleteReceiver, filter6);
    }

    /**
     * Unregisters every receiver that was created. With status false AudioService is stopped. With
     * status true the service keeps running, a toast warns if it is playing without Wi-Fi, and
     * this layout's children are removed.
     */
    public void unregisterReceiver(boolean status) {
        if (progressReceiver != null) {
            context.unregisterReceiver(progressReceiver);
        }
        if (telReceiver != null) {
            context.unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
        }
        if (completeReceiver != null) {
            context.unregisterReceiver(completeReceiver);
        }
        if (initReceiver != null) {
            context.unregisterReceiver(initReceiver);
        }
        if (prepareCompleteReceiver != null) {
            context.unregisterReceiver(prepareCompleteReceiver);
        }
        if (!status) {
            context.stopService(new Intent(
                    context, AudioService.class));
        } else {
            if (!Util.isWifiActive(context)
                    && AudioService.playing) {
                CustomToast.showToast(context, context.getString(R.string.audio_playing_tip), 100);
            }
            this.removeAllViews();
        }
    }

    /**
     * Duration arrives in seconds and is kept in milliseconds.
     */
    private class InitBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            duration = intent.getIntExtra("duration", 0) * 1000;
            durationTv.setText(MXUTimeFormatUtil.getDuration(duration + ""));
        }
    }

    /**
     * Hides the loading GIF from the first start and shows the playing image; state is not changed
     * here.
     */
    private class PrepareCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Util.setVisibility(audioImg, View.GONE);
            playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
        }
    }

    /**
     * Derives the percentage from position and total and saves it under AUDIO_PROGRESS. A total of
     * 0 or less is ignored, avoiding a division by zero. Example: 30000 of 120000 gives 25.
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0) {
                int progress = (int) (position * 100 / total);
                currentPosition = position;
                currentProgress = progress;
                audioSeekbar.setProgress(progress);
                currentPositionTv.setText(MXUTimeFormatUtil.getDuration("" + position));
                audioSharedPreference.putInt(AUDIO_PROGRESS,
                        progress);
                audioSeekbar.invalidate();
            }
        }
    }

    /**
     * Clearing state to empty makes the next button tap take the first-start path from the url.
     */
    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            state = "";
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
            audioSeekbar.setProgress(0);
        }
    }

    /**
     * Marks playback paused, so the next tap resumes through STATE_PLAYING.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
            state = "pause";
        }
    }

    /**
     * Takes the state extra as is; values other than pause, playing and stop change state but not
     * the image.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            state = intent.getStringExtra("state");
            if (state.equals("pause"))
                playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
            if (state.equals("playing"))
                playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
            if (state.equals("stop"))
                playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        }
    }

    /**
     * Each case starts AudioService with a state extra. Play and init also set the vod mode and
     * pass the url, and play also passes detail_id. state is updated only here, after the intent
     * has been sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent = null;
            switch (msg.what) {
                case STATE_PLAY:
                    intent = new Intent(
                            context, AudioService.class);
                    AudioService.MODE = "vod";
                    intent.putExtra("state", "play");
                    intent.putExtra("url", url);
                    intent.putExtra("outLink", detail_id);
                    context.startService(intent);
                    state = "play";
                    break;
                case STATE_PLAYING:
                    intent = new Intent(
                            context, AudioService.class);
                    intent.putExtra("state", "playing");
                    context.startService(intent);
                    playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
                    state = "playing";
                    break;
                case STATE_PAUSE:
                    intent = new Intent(
                            context, AudioService.class);
                    intent.putExtra("state", "pause");
                    context.startService(intent);
                    playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
                    state = "pause";

                    break;
                case STATE_INIT:
                    intent = new Intent(context,
                            AudioService.class);
                    AudioService.MODE = "vod";
                    intent.putExtra("state", "init");
                    intent.putExtra("url", url);
                    context.startService(intent);
                    state = "init";
                    break;
            }


            super.handleMessage(msg);
        }
    };

    /**
     * The saved state is read from the general SharedPreferenceService, not from
     * audioSharedPreference.
     */
    public void onResume() {
        // "play" and "playing" show the playing image, and anything else shows pause.
        state = mSharedPreferenceService.get(AUDIO_STATE, "");
        if ("play".equals(state)) {
            playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
        } else if ("playing".equals(state)) {
            playLayout.setBackgroundResource(R.drawable.weex_audio_playing);
        } else if ("pause".equals(state)) {
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        } else {
            playLayout.setBackgroundResource(R.drawable.weex_audio_pause);
        }
    }

    /**
     * Stops the parent from intercepting any touch inside this layout, so seek bar drags are not
     * taken by a scrolling container.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}
