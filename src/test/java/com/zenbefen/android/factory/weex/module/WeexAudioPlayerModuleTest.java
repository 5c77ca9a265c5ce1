/*
 * Plays a page's sequence of calls on WeexAudioPlayerModule against the AudioService harness with
 * a 95 s clip. The calls are init, ready, progress and complete listeners, play, pause, seek,
 * resume and isPlaying. Each run() lets the service act on the module's commands before the
 * callbacks are checked.
 */
package com.zenbefen.android.factory.weex.module;

import static com.zenbefen.android.factory.service.AudioServiceTest.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.zenbefen.android.factory.AppTest;

import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WeexAudioPlayerModuleTest extends AppTest {
    @Test
    public void pageDrivesTheService() throws Exception {
        service(95000);
        WXSDKInstance instance = new WXSDKInstance(Robolectric.buildActivity(Activity.class).setup().get());
        WeexAudioPlayerModule module = instance.getModule("WeexAudioPlayerModule");
        Callback init = new Callback(), ready = new Callback(), progress = new Callback(), complete = new Callback(), playing = new Callback();
        module.initAudioPlayer("{\"playUrl\":\"" + URL + "\"}", init);
        module.readyToPlay(ready);
        module.setProgressListener(progress);
        module.setOnCompleteListener(complete);
        module.play();
        // 30999 ms counts as 30 whole seconds, and 30 of 95 is 31 %. The duration is likewise
        // reported as 95.
        run(30999);
        assertEquals("{\"duration\":95}", init.values.get(0));
        assertEquals(true, ready.await());
        assertEquals("{\"progress\":31,\"second\":30}", progress.await());
        module.isPlaying(playing);
        module.pause();
        run(0);
        module.isPlaying(playing);
        // isPlaying answers 1 while playing and 0 after the pause.
        assertEquals("[1, 0]", playing.values.toString());

        // Paused: 45 s of 95 is 47 %.
        module.seek(0, 15);
        assertEquals("{\"progress\":47,\"second\":45}", progress.await());
        run(0);
        module.resume();
        run(2000);
        // Two more seconds give 47 s, and 47 of 95 is 49 %.
        assertEquals("{\"progress\":49,\"second\":47}", progress.await());
        // 48 s more reaches the 95 s end, which fires the complete callback.
        run(48000);
        assertEquals(true, complete.await());
        instance.onActivityDestroy();
        // Destroying the instance stops the service.
        assertNotNull(app().getNextStoppedService());
    }
}
