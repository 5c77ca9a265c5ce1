/*
 * Tests ModMix12NewsListBDReadUtil, which reads news aloud through TextToSpeech, here
 * Robolectric's ShadowTextToSpeech. It covers binding and releasing the engine, reading a bean or
 * the news fetched by id, refusing a duplicate read, needing the overlay permission, and pause,
 * resume and stop. The test object can also subscribe to the EventUtil bus. It records each event
 * and hands it back to the util with a list adapter, so the list redraws can be counted. end()
 * destroys the util after each test and unregisters the test.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.DataSetObserver;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.adapter.ModMixListStyle12Adapter;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.variable.Mix12Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ModMix12NewsListBDReadUtilTest extends AppTest {
    /**
     * The spoken form of news 102: its title and body joined by a comma.
     */
    private static final String NEWS_102 = "River park reopens,The riverside park reopens on Saturday after three months of repairs.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new util and adapter are made for each test, sharing the application context.
     */
    private final ModMix12NewsListBDReadUtil util = new ModMix12NewsListBDReadUtil(app);
    private final ModMixListStyle12Adapter adapter = new ModMixListStyle12Adapter(app);
    private final List<String> events = new ArrayList<>();

    @After
    public void end() {
        util.destory();
        EventUtil.getInstance().unregister(this);
    }

    @Subscribe
    public void onEvent(EventBean event) {
        // Records "action object" and forwards the event with the adapter, as a list screen would.
        events.add(event.action + " " + event.object);
        util.onEventMainThreadAction(event, adapter);
    }

    /** Binds the service; its engine then reports a successful start. */
    private ShadowTextToSpeech bind(int style) {
        util.initReadNewsService("news13", style);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    private static NewsDetailBean bean(String json) throws Exception {
        return new NewsDetailBean(new JSONObject(json));
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bindsAndReleasesTheSpeechService() {
        ShadowTextToSpeech tts = bind(1);
        util.unbindReadNewsService();
        // Unbinding shuts the engine down.
        assertTrue(tts.isShutdown());
        // With no engine ready, reading asks for the voice data.
        util.setReadContent(new ImageView(app), null, "102", Robolectric.buildActivity(Activity.class).setup().get().getFragmentManager());
        // With no engine ready, reading opens the TTS data install screen.
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void readsABean() throws Exception {
        ShadowTextToSpeech tts = bind(1);
        // The spoken text is the title and content_read joined by a comma, and content is ignored
        // when content_read is present.
        util.setReadContentWithoutFloat(bean("{title:'T',content_read:'R',content:'C'}"));
        assertEquals("T,R", tts.getLastSpokenText());
        // Without content_read, the HTML content is stripped of tags and its entities decoded:
        // "<p>A &amp; <b>B</b></p>" becomes "A & B".
        util.setReadContentWithoutFloat(bean("{title:'T',content:'<p>A &amp; <b>B</b></p>'}"));
        assertEquals("T,A & B", tts.getLastSpokenText());
    }

    @Test
    public void readsTheNewsOfAnId() throws Exception {
        ShadowTextToSpeech tts = bind(1);
        ShadowSettings.setCanDrawOverlays(true);
        ImageView img = new ImageView(app);
        util.setReadContent(img, bean("{}"), "102", null);
        // The icon turns to listening at once, while the news text for id 102 is spoken later, so
        // the test waits for it.
        assertEquals(R.drawable.news_detail_listening, icon(img));
        waitFor(() -> NEWS_102.equals(tts.getLastSpokenText()));
    }

    @Test
    public void toastsWhenAlreadyReadingAndAsksForThePermission() throws Exception {
        ShadowTextToSpeech tts = bind(2);
        ShadowSettings.setCanDrawOverlays(true);
        ImageView img = new ImageView(app);
        util.setReadContent(img, bean("{}"), "102", null);
        waitFor(() -> tts.getLastSpokenText() != null);
        // Clearing the spoken text first shows that the repeated request for 102 speaks nothing.
        tts.clearLastSpokenText();
        util.setReadContent(img, bean("{}"), "102", null);
        // Asking again for the id already being read shows this toast and sets the reading_read
        // icon.
        assertEquals("当前新闻正在读", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.reading_read, icon(img));

        // Without the overlay permission, a new id opens the overlay permission settings and
        // nothing is spoken.
        ShadowSettings.setCanDrawOverlays(false);
        util.setReadContent(img, bean("{}"), "103", null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(tts.getLastSpokenText());
    }

    @Test
    public void controlsTheSpeechAndMarksTheItemReadInTheList() throws Exception {
        ShadowTextToSpeech tts = bind(1);
        ShadowSettings.setCanDrawOverlays(true);
        // Registering makes the util's events reach onEvent, which counts them and passes them
        // back.
        EventUtil.getInstance().register(this);
        final int[] redraws = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        util.setReadContent(new ImageView(app), bean("{}"), "101", null);
        waitFor(() -> events.size() == 2);
        assertEquals("城市书房正式开放,全市首家24小时城市书房今天开放。", tts.getLastSpokenText());
        util.setReadContent(new ImageView(app), bean("{}"), "102", null);
        waitFor(() -> events.size() == 4);
        // Reading 101 sends init_single_item and state_start for it. Switching to 102 sends
        // refrashitem and state_start for 102, and each event redraws the adapter once, which
        // makes 4.
        assertEquals("[init_single_item 101, state_start 101, refrashitem 102, state_start 102]", events.toString());
        assertEquals("102", Mix12Variable.currentListenId);
        assertEquals(4, redraws[0]);

        util.pause();
        // pause stops the engine, and resume speaks news 102 again from its text.
        assertTrue(tts.isStopped());
        util.resume();
        assertFalse(tts.isStopped());
        assertEquals(NEWS_102, tts.getLastSpokenText());
        util.stop();
        // stop clears currentListenId and sends two more redraws, making 6 in all.
        assertEquals("", Mix12Variable.currentListenId);
        assertEquals(6, redraws[0]);
        tts.clearLastSpokenText();
        util.resume();
        // After stop there is nothing to resume, so nothing is spoken.
        assertNull(tts.getLastSpokenText());
        util.destory();
        assertTrue(tts.isShutdown());
    }
}
