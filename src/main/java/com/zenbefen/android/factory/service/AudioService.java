package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.AudioSharedPreference;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Plays one url with MediaPlayer as its start intents ask: extra "state" is "init" (prepare
 * "url" and report its duration), "play" (play "url"), "playing" (resume), "pause" or "stop".
 * It answers with broadcasts inside the package, each action the package name plus a suffix,
 * and hears ".seekBar" and ".speed" while it runs. A call that rings or is taken during playback
 * pauses it and is told on ".telephone".
 */
public class AudioService extends Service {
    /**
     * Who drives the audio, set by the callers: "vod" for the player bar, "audio" for a page.
     */
    public static String MODE;
    /**
     * True while audio plays.
     */
    public static boolean playing;
    private MediaPlayer player;
    private String url;
    private boolean prepared, autoStart;
    private float speed = 1.0f;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Each second of playback reports position and total in ms; media under a second has none.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playing && player.getDuration() >= 1000) {
                Intent intent = action(".progress");
                intent.putExtra("position", (long) player.getCurrentPosition());
                intent.putExtra("total", (long) player.getDuration());
                sendBroadcast(intent);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * ".seekBar": seekBarPosition is a percentage of the media when seekBarOffset is 0, else
     * seekBarOffset is ms from where it is. ".speed": the playback speed. The phone's state: any
     * but idle is a call.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                if (playing && !TelephonyManager.EXTRA_STATE_IDLE.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
                    sendBroadcast(action(".telephone"));
                    pause();
                }
            } else if (intent.getAction().endsWith(".speed")) {
                speed = intent.getFloatExtra("speed", 1.0f);
                if (playing) {
                    player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                }
            } else if (prepared) {
                int offset = intent.getIntExtra("seekBarOffset", 0), total = player.getDuration();
                int to = offset == 0 ? total * intent.getIntExtra("seekBarPosition", 0) / 100 : player.getCurrentPosition() + offset;
                player.seekTo(Math.max(0, Math.min(total, to)));
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(getPackageName() + ".seekBar");
        filter.addAction(getPackageName() + ".speed");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String state = intent.getStringExtra("state"), url = intent.getStringExtra("url");
        if ("init".equals(state)) {
            open(url, state);
        } else if ("play".equals(state)) {
            if (prepared && TextUtils.equals(url, this.url)) {
                start();
            } else {
                open(url, state);
            }
        } else if ("playing".equals(state)) {
            resume();
        } else if ("pause".equals(state)) {
            pause();
        } else if ("stop".equals(state)) {
            stop();
        }
        return START_NOT_STICKY;
    }

    /**
     * Prepares url in a new player; once prepared, ".init" carries the duration in seconds, and
     * "play" starts it.
     */
    private void open(String url, String state) {
        release();
        this.url = url;
        autoStart = "play".equals(state);
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                int duration = mp.getDuration() / 1000;
                AudioSharedPreference.getInstance(AudioService.this).putInt("audio_duration", duration);
                sendBroadcast(action(".init").putExtra("duration", duration));
                if (autoStart) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                keep("");
                sendBroadcast(action(".complete"));
            }
        });
        state(state);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            stop();
        }
    }

    private void start() {
        sendBroadcast(action(".prepare.complete"));
        resume();
    }

    /**
     * Plays the prepared media at the chosen speed, or plays it once prepared.
     */
    private void resume() {
        if (prepared) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            player.start();
            state("playing");
            handler.removeCallbacks(progress);
            handler.post(progress);
        } else {
            autoStart = true;
        }
    }

    private void pause() {
        autoStart = false;
        if (playing) {
            player.pause();
        }
        state("pause");
    }

    private void stop() {
        release();
        state("stop");
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * Keeps the state and tells it on ".media.state".
     */
    private void state(String state) {
        keep(state);
        sendBroadcast(action(".media.state").putExtra("state", state));
    }

    private void keep(String state) {
        playing = "playing".equals(state);
        SharedPreferenceService.getInstance(this).put("audio_play_state", state);
    }

    private Intent action(String suffix) {
        return new Intent(getPackageName() + suffix).setPackage(getPackageName());
    }

    @Override
    public void onDestroy() {
        stop();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
