package com.zenbefen.android.factory.baiduspeech.utils;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.simpleutil.HtmlUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONObject;

/**
 * The read-aloud service, reached by reflection (ModMix12NewsListBDReadUtil): news is spoken by
 * Android's TextToSpeech. It keeps the text and the id of the news being read ("" when the id is
 * not known) and posts "ReadNewsService" events with that id as reading begins.
 */
public class ReflectServices {
    private static final String SIGN = "ReadNewsService";
    private static TextToSpeech tts;
    private static boolean ready;
    private static String text;
    private static String readId = "";

    /**
     * Starts the speech engine; it is ready once it reports a successful start.
     */
    public static void BindSercice(Context context, int readNewsStyle, String sign) {
        ready = false;
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
            }
        });
    }

    public static void UnBindServices(Context context) {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        ready = false;
    }

    /**
     * Android's engine needs no speech file: reading can start once the engine is ready.
     */
    public static Boolean ExitsSpeechFile() {
        return ready;
    }

    /**
     * Opens the system screen that installs the engine's voice data.
     */
    public static void InitDownLoadSpeechDialog(android.app.FragmentManager fm) {
        Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getInstance().startActivity(intent);
    }

    /**
     * Whether the news of this id is the one being read.
     */
    public static Boolean mCidEqualId(String id) {
        return !TextUtils.isEmpty(id) && id.equals(readId);
    }

    /**
     * Fetches the news detail of that id and reads its title, then its read-aloud text or, when
     * that is empty, its decoded body.
     */
    public static void InitDataByIdView(final String newsId, String columnId) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + newsId;
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    NewsDetailBean bean = new NewsDetailBean(new JSONObject(response));
                    String read = bean.getContent_read();
                    // A first item begins reading; otherwise reading moves on from another item.
                    EventUtil.getInstance().post(SIGN, TextUtils.isEmpty(readId) ? "init_single_item" : "refrashitem", newsId);
                    readId = newsId;
                    text = bean.getTitle() + "," + (TextUtils.isEmpty(read) ? HtmlUtil.htmlDecode(bean.getContent()) : read);
                    speak();
                } catch (Exception e) {
                    LogUtil.e("ReflectServices", "news " + newsId + ": " + e);
                }
            }
        }, null);
    }

    /**
     * Reads a text that belongs to no listed news.
     */
    public static void readContent(String content) {
        readId = "";
        text = content;
        speak();
    }

    public static void resume() {
        if (text != null) {
            speak();
        }
    }

    /**
     * Stops speaking and keeps the text, so resume reads it again.
     */
    public static void pause() {
        if (tts != null) {
            tts.stop();
        }
    }

    /**
     * Stops speaking and forgets what was being read; the list then marks no item.
     */
    public static void stop() {
        pause();
        text = null;
        readId = "";
        EventUtil.getInstance().post(SIGN, "refrashitem", readId);
    }

    public static void destory() {
        stop();
        UnBindServices(null);
    }

    private static void speak() {
        if (tts != null) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, readId);
            EventUtil.getInstance().post(SIGN, "state_start", readId);
        }
    }
}
