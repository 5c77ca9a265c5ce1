/*
 * Drives the launcher screen through Robolectric and checks what ends up on it: the page shown in
 * its container, the prompt that a back press raises, the turn to portrait that takes the prompt's
 * place in landscape, and the toast left when a page cannot be rendered. Each test builds a fresh
 * activity with setup(), which runs it through create, start and resume, so every check sees a
 * fully shown screen. The page helper reads the rendered page as text from the container's first
 * child.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ModWeexActivityTest extends AppTest {

    /**
     * The screen's rendered page: its name, then its options.
     */
    static String[] page(ViewGroup container) {
        // The text is split on the first newline only, with limit 2, so options that themselves
        // hold newlines stay whole in the second element. A text with no newline gives a
        // one-element array, and reading page[1] would then throw.
        return ((TextView) container.getChildAt(0)).getText().toString().split("\n", 2);
    }

    @Test
    public void launcherShowsTheRenderedHomePage() throws Exception {
        ModWeexActivity activity = Robolectric.buildActivity(ModWeexActivity.class).setup().get();
        String[] page = page((FrameLayout) activity.findViewById(com.zenbefen.android.factory.modweexbase.R.id.container));
        assertEquals("weexJs/ModWeexStyle1.js", page[0]);
        assertEquals("file://weexJs/ModWeexStyle1.js", new JSONObject(page[1]).getString("bundleUrl"));
    }

    @Test
    public void backAsksBeforeLeaving() {
        ModWeexActivity activity = Robolectric.buildActivity(ModWeexActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content holds one root: its first child is the message and its second child
        // is the button row, where the second button cancels and the first confirms.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("确定退出应用程序?", ((TextView) root.getChildAt(0)).getText().toString());
        Button cancel = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        assertEquals("取消", cancel.getText().toString());
        // Cancelling only closes the dialog and leaves the activity running.
        cancel.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second back press raises a new dialog, so the root is looked up again from the
        // latest one.
        root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInLandscapeOnlyAsksForPortrait() {
        // The qualifier is set before the build, so the activity starts in landscape. onKeyDown
        // must then consume the key and request portrait, and no dialog may appear.
        RuntimeEnvironment.setQualifiers("+land");
        ModWeexActivity activity = Robolectric.buildActivity(ModWeexActivity.class).setup().get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Only the local page path is changed, to a file that does not exist, so rendering fails while
     * the rest of the launcher behaves as usual.
     */
    public static class MissingPageActivity extends ModWeexActivity {
        @Override
        public String getLocalWeexRes() {
            return "weexJs/missing.js";
        }
    }

    @Test
    public void aPageThatFailsToRenderSaysError() {
        MissingPageActivity activity = Robolectric.buildActivity(MissingPageActivity.class).setup().get();
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        // After a failed render the container is left empty, with no partial page.
        assertEquals(0, ((FrameLayout) activity.findViewById(com.zenbefen.android.factory.modweexbase.R.id.container)).getChildCount());
    }
}
