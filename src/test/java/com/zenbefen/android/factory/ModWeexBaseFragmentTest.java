/*
 * Hosts the base page fragment in a plain activity and checks three things: how its arguments pick
 * the page and its options, how a host without arguments is closed, and how a left-to-right swipe
 * follows the slide-back setting. The host helper attaches the fragment at once and then drains
 * the main looper, so the work the fragment posted has run before any check. The rendered helper
 * first requires the root's first child to be hidden. It then reads the page text from the first
 * child of the second child, splits the page name from the JSON options, and folds the name back
 * in under "page".
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.ModWeexConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class ModWeexBaseFragmentTest extends AppTest {

    /**
     * Shows the fragment in a plain host screen, as a host screen would.
     */
    public static Activity host(Fragment fragment, Bundle arguments) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously; the idle that follows runs the messages
        // it posted, without which the page view would not exist yet.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static JSONObject rendered(Fragment fragment) throws Exception {
        ViewGroup root = (ViewGroup) fragment.getView();
        // A page counts as rendered only once this first child is hidden.
        assertEquals(View.GONE, root.getChildAt(0).getVisibility());
        String[] page = ((TextView) ((RelativeLayout) root.getChildAt(1)).getChildAt(0)).getText().toString().split("\n", 2);
        return new JSONObject(page[1]).put("page", page[0]);
    }

    @Test
    public void jsNameAndParamsChooseThePage() throws Exception {
        Bundle arguments = new Bundle();
        arguments.putString("jsName", "index");
        arguments.putString("sign", "spot11");
        arguments.putString("params", "id=9");
        // isMainTab is a static field, so setting it here also changes what later tests in the
        // same process see.
        arguments.putBoolean("maintab", true);
        ModWeexBaseFragment fragment = new ModWeexBaseFragment();
        host(fragment, arguments);
        JSONObject options = rendered(fragment);
        assertEquals("weexJs/index.js", options.getString("page"));
        assertEquals("id=9", options.getString("params"));
        // The sign value picks the moduledata, which reaches the page as a JSON string inside the
        // options and is parsed a second time here.
        assertEquals("我的爆料", new JSONObject(options.getString("moduledata")).getString("name"));
        assertTrue(ModWeexConstants.isMainTab);
    }

    @Test
    public void defaultPagesPassSubmoduleArguments() throws Exception {
        Bundle arguments = new Bundle();
        arguments.putString(ModWeexConstants.WEEX_SUBMODULE, "list");
        arguments.putString("column", "7");
        arguments.putString("empty", "");
        ModWeexBaseFragment fragment = new ModWeexBaseFragment();
        host(fragment, arguments);
        JSONObject options = rendered(fragment);
        assertEquals("weexJs/index.js", options.getString("page"));
        assertEquals("7", options.getString("column"));
        assertEquals("list", options.getString(ModWeexConstants.WEEX_SUBMODULE));
        // Arguments with an empty value are left out of the options, so only column and the
        // submodule name reach the page.
        assertFalse(options.has("empty"));

        // The subclass renders its own fixed page even with an empty bundle, not the default index
        // page.
        ModWeexStyle20Fragment style20 = new ModWeexStyle20Fragment();
        host(style20, new Bundle());
        assertEquals("weexJs/ModWeexStyle20.js", rendered(style20).getString("page"));
    }

    @Test
    public void noArgumentsGoesBackAndSlideBackFollowsTheSetting() {
        // Null arguments make the fragment finish its host right away.
        Activity activity = host(new ModWeexBaseFragment(), null);
        assertTrue(activity.isFinishing());

        ModWeexBaseFragment fragment = new ModWeexBaseFragment();
        activity = host(fragment, new Bundle());
        // ALLOW_SLIDE_BACK is a static string read on each swipe: "false" keeps the host open,
        // while "1" lets it finish.
        ModWeexConstants.ALLOW_SLIDE_BACK = "false";
        fragment.left2Right();
        assertFalse(activity.isFinishing());
        ModWeexConstants.ALLOW_SLIDE_BACK = "1";
        fragment.left2Right();
        assertTrue(activity.isFinishing());
    }
}
