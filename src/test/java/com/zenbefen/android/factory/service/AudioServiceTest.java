/*
 * Drives AudioService through Robolectric, and provides the static helpers that the audio
 * component and module tests import. service() registers a fake clip at URL and creates the
 * service. run() feeds it every service-start intent the app has queued, then advances the main
 * looper, and last() finds the newest broadcast whose action has a given suffix. The tests check
 * the state the service keeps under "audio_play_state", the position it broadcasts, cleanup when
 * it is destroyed, and pausing on an incoming call.
 */
package com.zenbefen.android.factory.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.component.HGWXAudioPlayer;
import com.zenbefen.android.factory.weex.module.WeexAudioPlayerModule;
import com.zenbefen.android.util.SharedPreferenceService;

import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class AudioServiceTest extends AppTest {
    public static final String URL = "http://m.test/a.mp3";
    /**
     * Static and shared by every test that imports these helpers, so service() must run before
     * run() or start().
     */
    private static ServiceController<AudioService> service;

    public static void service(int ms) {
        // ShadowMediaPlayer.MediaInfo takes the duration in ms and a preparation delay, here 0, so
        // the clip is ready at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(ms, 0));
        service = Robolectric.buildService(AudioService.class).create();
    }

    /** Hands the service what the app started it with, as Android would; then ms pass. */
    public static void run(long ms) {
        // Idling first lets posted work issue its startService calls before the queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        // Every queued start intent goes to the same controller, as Android would route it to the
        // one running service.
        for (Intent intent; (intent = app().getNextStartedService()) != null; ) {
            service.withIntent(intent).startCommand(0, 0);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    public static Intent last(String suffix) {
        // Keeps the latest match by reducing to the last element, and gives null when no broadcast
        // matches.
        return app().getBroadcastIntents().stream().filter(i -> i.getAction().endsWith(suffix)).reduce((a, b) -> b).orElse(null);
    }

    /** The kept state and the position last told, e.g. "playing30000". */
    private static String start(String state, long ms) {
        // Sends the command straight to the service, without going through startService.
        service.withIntent(new Intent().putExtra("state", state).putExtra("url", URL)).startCommand(0, 0);
        run(ms);
        Intent progress = last(".progress");
        return SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).get("audio_play_state", null)
                + (progress == null ? "" : progress.getLongExtra("position", 0));
    }

    @Test
    public void playsAsItsIntentsAsk() {
        service(95000);
        assertEquals("init", start("init", 0));
        // Playing for 30 s gives "playing30000". Pausing for a further 5 s keeps the position at
        // 30000, and stop keeps the last position told.
        assertEquals("playing30000", start("play", 30000));
        assertEquals("pause30000", start("pause", 5000));
        assertEquals("stop30000", start("stop", 0));
        assertEquals("stop", last(".media.state").getStringExtra("state"));
        service.destroy();
        // Destroying the service leaves no registered receivers.
        assertTrue(app().getRegisteredReceivers().isEmpty());

        // None under 1 s: the module divides by whole seconds.
        app().clearBroadcastIntents();
        service(800);
        // For an 800 ms clip played for 1 s, no progress is broadcast, but a ".complete" broadcast
        // is.
        assertEquals("", start("play", 1000));
        assertNotNull(last(".complete"));
    }

    @Test
    public void ringingCallPausesAndTellsThePlayer() throws Exception {
        service(95000);
        WXSDKInstance instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        WeexAudioPlayerModule module = instance.getModule("WeexAudioPlayerModule");
        HGWXAudioPlayer player = instance.createComponent("HGWXAudioPlayer");
        module.initAudioPlayer("{\"playUrl\":\"" + URL + "\"}", null);
        module.play();
        run(2000);
        // Simulates an incoming call with a RINGING phone-state broadcast sent to the whole app.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        run(5000);
        // After the call, the state is "pause" and the last position told stays at 2000. A
        // ".telephone" broadcast is sent, isPlaying answers 0, and the player's button shows the
        // paused drawable.
        assertEquals("pause", SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication()).get("audio_play_state", null));
        assertEquals(2000, last(".progress").getLongExtra("position", 0));
        assertNotNull(last(".telephone"));
        Callback playing = new Callback();
        module.isPlaying(playing);
        assertEquals(0, playing.await());
        assertEquals(R.drawable.weex_audio_pause, shadowOf(player.getHostView().findViewById(R.id.play_layout).getBackground()).getCreatedFromResId());
    }
}
