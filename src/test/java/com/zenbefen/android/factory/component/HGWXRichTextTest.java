/*
 * Exercises HGWXRichText, a Weex component that shows HTML in a WeexWebView whose inner view is a
 * system WebView, using Robolectric's ShadowWebView. It loads HTML and then polls the page for its
 * size. It sizes itself from the page's "App" JavaScript interface, tells a click from a swipe,
 * sends some links to other activities, reports navigation state, and controls the activity's
 * orientation and exit.
 */
package com.zenbefen.android.factory.component;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.view.WeexWebView;

import org.apache.weex.WXSDKInstance;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;

public class HGWXRichTextTest extends AppTest {

    /**
     * A finger down, moved dy px, and up.
     */
    private static void swipe(View view, float dy) {
        // All three events share time 0 and x = 10, so only dy decides how far the finger travels.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
    }

    @Test
    public void showsTheHtmlAndTakesItsSize() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(activity);
        HGWXRichText text = instance.createComponent("HGWXRichText");
        WeexWebView view = text.getHostView();
        // The X5 WebView runs the system WebView inside.
        WebView inner = (WebView) view.getView();
        ShadowWebView web = shadowOf(inner);
        WebViewClient client = web.getWebViewClient();

        text.setHtml("<p>hi</p>");
        // The HTML goes through loadDataWithBaseURL with a viewport meta tag put in front of it.
        assertTrue(web.getLastLoadDataWithBaseURL().data.matches("(?s)<meta name=\"viewport\".*\" /><p>hi</p>"));
        // Loaded: the page is asked for its size five times, a second apart.
        client.onPageFinished(inner, "about:blank");
        // Six rounds are checked, and only the first five see a resize call. Loading about:blank
        // after each check resets the last loaded URL, so each round sees only a new call.
        for (int i = 0; i < 6; i++) {
            shadowOf(getMainLooper()).idle();
            assertEquals(i < 5, web.getLastLoadedUrl().startsWith("javascript:App.resize("));
            inner.loadUrl("about:blank");
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        view.layout(0, 0, 1080, 100);
        HGWXRichText app = (HGWXRichText) web.getJavascriptInterface("App");
        // With the view 1080 px wide, a page of 360 by 1200 gives a height of 1200 × 1080 / 360 =
        // 3600. Only one "finished" event is fired across both resize calls.
        app.resize(0, 1200);
        app.resize(360, 1200);
        assertEquals(3600, view.getLayoutParams().height);
        assertEquals(List.of("finished {\"width\":0,\"height\":0}"), instance.firedEvents);

        Callback click = new Callback();
        text.setOnClickListener(click);
        swipe(inner, 20);
        swipe(inner, 60);
        // Of the 20 px and 60 px swipes, exactly one is taken as a click.
        assertEquals(1, click.values.size());

        assertTrue(client.shouldOverrideUrlLoading(inner, "http://a.test/p?_ddtarget=push"));
        assertEquals("http://a.test/p?", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(client.shouldOverrideUrlLoading(inner, "http://a.test/q"));

        text.loadContentUrl("http://a.test/2");
        web.setCanGoBack(true);
        Callback info = new Callback();
        text.getWebInfo(info);
        // The web info JSON escapes slashes as "\/", and carries canGoBack, canGoForward and the
        // last loaded URL.
        assertEquals("{\"canGoBack\":true,\"canGoForward\":false,\"url\":\"http:\\/\\/a.test\\/2\"}", info.await());

        // enableSensor(true) hands the orientation to the sensor, and goBack() here finishes the
        // activity.
        text.enableSensor(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
        text.goBack();
        assertTrue(activity.isFinishing());
    }
}
