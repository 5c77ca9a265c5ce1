/*
 * Drives the HGWXAudioPlayer Weex component against the AudioService harness that AudioServiceTest
 * provides. service() registers a 200 s clip at URL, and player() builds the component in a fresh
 * WXSDKInstance, keeping the instance and its WeexAudioLayout in fields. tap() clicks a view, then
 * runs the service and main looper for the given milliseconds. Because the component's intents
 * only reach the service inside run(), every click needs a run() after it before its effect shows.
 */
package com.zenbefen.android.factory.component;

import static com.zenbefen.android.factory.R.id.*;
import static com.zenbefen.android.factory.service.AudioServiceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.view.WeexAudioLayout;

import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class HGWXAudioPlayerTest extends AppTest {
    /**
     * Both fields are set by player(), so every helper below needs player() to have been called
     * first.
     */
    private WXSDKInstance instance;
    private WeexAudioLayout layout;

    private HGWXAudioPlayer player() throws Exception {
        instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        HGWXAudioPlayer player = instance.createComponent("HGWXAudioPlayer");
        layout = player.getHostView();
        return player;
    }

    private String text(int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    private int tap(int id, long ms) {
        layout.findViewById(id).performClick();
        run(ms);
        return background();
    }

    private int background() {
        // Gives the drawable resource the play button's background was created from, which tells
        // the playing state apart from the paused one.
        return shadowOf(layout.findViewById(play_layout).getBackground()).getCreatedFromResId();
    }

    @Test
    public void playerPlaysPausesSeeksAndLetsGo() throws Exception {
        service(200000);
        HGWXAudioPlayer player = player();
        // No address is set yet, so tapping play only shows the no_play_address toast.
        tap(play_layout, 0);
        assertEquals(layout.getContext().getString(R.string.no_play_address), ShadowToast.getTextOfLatestToast());
        player.initAudioPlayer("{\"playUrl\":\"" + URL + "\"}");
        run(0);
        // The 200000 ms clip reads as "03:20".
        assertEquals("03:20", text(duration_tv));

        View loading = layout.findViewById(audio_state);
        layout.findViewById(play_layout).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // After 50 s of 200, the position reads "00:50" and the seek bar reads 25.
        run(50000);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("00:50", text(current_position));
        SeekBar bar = layout.findViewById(audio_seekbar);
        assertEquals(25, bar.getProgress());
        // Each tap on the speed button steps through 1.5, 2.0 and back to 1.0 without stopping
        // playback.
        for (String speed : new String[]{"1.5", "2.0", "1.0"}) {
            assertEquals(R.drawable.weex_audio_playing, tap(speed_layout, 0));
            assertEquals(speed, text(speed_num));
        }

        // Paused: 100 s, then 115 s of 200 is 57 %.
        assertEquals(R.drawable.weex_audio_pause, tap(play_layout, 0));
        // setState changes the button background directly, without going through the service.
        layout.setState("playing");
        assertEquals(R.drawable.weex_audio_playing, background());
        layout.setState("pause");
        assertEquals(R.drawable.weex_audio_pause, background());
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        run(0);
        tap(next_img, 0);
        assertEquals("01:55", text(current_position));
        assertEquals(57, bar.getProgress());
        tap(play_layout, 1000);
        tap(pre_img, 1000);
        // Resuming for 1 s gives 116 s. The previous button then goes back 15 s to 101 s, and 1 s
        // more gives 102 s, "01:42".
        assertEquals("01:42", text(current_position));

        // Destroying the instance while audio plays shows the audio_playing_tip toast.
        instance.onActivityDestroy();
        assertEquals(layout.getContext().getString(R.string.audio_playing_tip), ShadowToast.getTextOfLatestToast());
        // A second player given the same URL with setUrl shows the duration again.
        player().setUrl(URL);
        assertEquals("03:20", text(duration_tv));
    }
}
