/*
 * Covers HGWXVideoPlayer, the Weex video component whose host VideoPlayerBase holds a VideoView as
 * child 0 and control buttons after it. The test checks sizing and URL changes, the screen size it
 * reports, the remove and complete callbacks with their orientation changes, launching the
 * full-screen activity, following the activity lifecycle, and listening for configuration
 * broadcasts until the player is removed or the instance is destroyed.
 */
package com.zenbefen.android.factory.component;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.VideoView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

public class HGWXVideoPlayerTest extends AppTest {

    @Test
    public void playsAndTellsThePage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        HGWXVideoPlayer player = instance.createComponent("HGWXVideoPlayer");
        player.setVideoSize(320, 180);
        player.setUrl("http://a.test/a.m3u8");
        VideoPlayerBase view = player.getHostView();
        ShadowVideoView video = shadowOf((VideoView) view.getChildAt(0));
        // setVideoSize(320, 180) gives the host a height of 180 dp in pixels.
        assertEquals(SizeUtils.dp2px(180), view.getLayoutParams().height);
        assertEquals("http://a.test/a.m3u8", video.getVideoPath());
        // play() swaps the VideoView over to the new path.
        player.play("http://a.test/b.m3u8");
        assertEquals("http://a.test/b.m3u8", video.getVideoPath());
        Callback screen = new Callback();
        player.initVideoPlayer(screen);
        // initVideoPlayer reports the screen size held in Variable.WIDTH and Variable.HEIGHT.
        assertEquals("{\"width\":" + Variable.WIDTH + ",\"height\":" + Variable.HEIGHT + "}", screen.await());

        // Back, close and full screen are the player's children 1 to 3.
        Callback remove = new Callback();
        player.setRemoveFunctionListener(remove);
        // Before setShowRemoveFunction("1") the close button stays GONE, and clicking back sends
        // nothing to the remove listener. Only the second back click reports "1".
        view.getChildAt(1).performClick();
        assertEquals(View.GONE, view.getChildAt(2).getVisibility());
        player.setShowRemoveFunction("1");
        assertEquals(View.VISIBLE, view.getChildAt(2).getVisibility());
        view.getChildAt(1).performClick();
        assertEquals(List.of("1"), remove.values);

        Callback complete = new Callback();
        player.setOnCompleteListener(complete);
        // Completing in portrait leaves the orientation unspecified, and completing in landscape
        // forces portrait. The complete listener is called both times.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(2, complete.values.size());

        // The full-screen button starts VideoPlayerActivity for result with request code 41,
        // passing the current URL, b.m3u8, under "url" in the "extra" bundle.
        view.getChildAt(3).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(41, started.requestCode);
        assertEquals(".VideoPlayerActivity", started.intent.getComponent().getShortClassName());
        assertEquals("http://a.test/b.m3u8", started.intent.getBundleExtra("extra").getString("url"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // as on a device: no such screen
        // With activity checks on, the launch cannot resolve; the click does not throw and leaves
        // no started activity behind.
        view.getChildAt(3).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Pausing and resuming the activity pauses and restarts the video.
        instance.onActivityPause();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        instance.onActivityResume();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.portrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // landscape() is tried with the device in portrait, where it requests landscape.
        RuntimeEnvironment.setQualifiers("+port");
        player.landscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        Callback configure = new Callback();
        player.setConfigureChangeListener(configure);
        String name = activity.getPackageName();
        // The broadcast action is the package name plus ".configureChanged", limited to this
        // package, carrying isLandscape.
        Intent changed = new Intent(name + ".configureChanged").setPackage(name).putExtra("isLandscape", true);
        // The second player is destroyed before the broadcast, so only the live player's listener
        // answers true.
        HGWXVideoPlayer removed = instance.createComponent("HGWXVideoPlayer");
        removed.getHostView();
        removed.setConfigureChangeListener(configure);
        removed.destroy(); // the engine takes it off the page: it no longer listens
        activity.sendBroadcast(changed);
        assertEquals(true, configure.await());
        instance.onActivityDestroy();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        // After the instance is destroyed, the video is stopped and a second broadcast adds
        // nothing, leaving one value in all.
        activity.sendBroadcast(changed);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, configure.values.size());
    }
}
