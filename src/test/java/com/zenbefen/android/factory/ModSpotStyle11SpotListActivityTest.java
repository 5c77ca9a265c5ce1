/*
 * Drives ModSpotStyle11SpotListActivity under Robolectric against the stub server, taking the list
 * URL from a module's api map. The helpers count rows, tap the footer, post the refresh event,
 * drag across the layout and check toasts and the page cache. The tests cover paging, showing the
 * cached first page before the answer arrives, failed and unusable answers, and pull-to-refresh at
 * the top. Each test opens the screen with open(); close destroys it and resets the page count
 * some tests change.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ModSpotStyle11SpotListActivityTest extends AppTest {
    /**
     * In these tests, SPOTS gives 25 spots, 20 in the first page and 5 in the next. NONE leaves
     * the failure view shown. TEXT's answer is not usable as a list.
     */
    private static final String SPOTS = "/spot/list?appid=demo", NONE = "/none?appid=demo", TEXT = "/files/sample.txt?appid=demo";
    private final Application app = RuntimeEnvironment.getApplication();
    // The api of a module "t" for these tests; each step sets its list url.
    private final Map<String, Object> api = new HashMap<>();
    private ActivityController<ModSpotStyle11SpotListActivity> screen;
    private ViewGroup layout;
    private ListView list;

    /**
     * Module "t" holds the shared api map itself, so a later api.put changes the URL of the
     * screen's next request. The screen is only created here; tests that need it visible move it
     * through the lifecycle themselves.
     */
    private void open(String sign) {
        ((Map<String, Object>) ConfigureUtils.config_map.get("modules")).put("t", Collections.singletonMap("api", api));
        screen = Robolectric.buildActivity(ModSpotStyle11SpotListActivity.class,
                new Intent(app, ModSpotStyle11SpotListActivity.class).putExtra("sign", sign)).create();
        layout = screen.get().findViewById(R.id.spot6_list);
        // The list is the layout's first child, and the failure view is its second.
        list = (ListView) layout.getChildAt(0);
    }

    @After
    public void close() {
        screen.destroy();
        // This restores the page size of 20 that the cache keys in url() assume.
        Variable.DEFAULT_COUNT = 20;
    }

    private int rows() {
        // The footer is left out of the count. It is present only while paging is on.
        return list.getCount() - list.getFooterViewsCount();
    }

    private boolean paging() {
        return list.getFooterViewsCount() > 0;
    }

    // Taps the footer, there while paging is on.
    private void more() {
        assertTrue(paging());
        // Builds the footer's view through the adapter, at the last position, and clicks it to ask
        // for the next page.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
    }

    private void refresh() {
        // Posts the event on which the screen reloads its first page.
        EventUtil.getInstance().post("spot", "UpdataMySpotList", null);
    }

    // Drags 300 px down across the list.
    private void pull() {
        // The touch goes down at y 50, moves to y 350 and lifts, all within 100 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 350, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 350, 0));
    }

    private void toast(int resId) {
        assertEquals(app.getString(resId), ShadowToast.getTextOfLatestToast());
    }

    private SQLiteDatabase db() {
        // This is the database the screen caches first pages in.
        return app.openOrCreateDatabase("app.db", 0, null);
    }

    private String url(Map<String, Object> apis, int offset) {
        // Builds a page's cache key. For example, offset 20 gives "...&self=1&offset=20&count=20".
        return ConfigureUtils.getUrl(apis, "live_spot_list") + "&self=1&offset=" + offset + "&count=20";
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsSpotsPageByPage() {
        open("spot11");
        screen.start().resume().visible();
        ArrayList<View> title = new ArrayList<>();
        screen.get().getWindow().getDecorView().findViewsWithText(title, app.getString(R.string.spot_list), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        assertEquals(0xFFF2F2F2, ((ColorDrawable) layout.getBackground()).getColor());
        waitFor(() -> rows() == 20);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("街角新开了一家面包店", text(row, R.id.spot11_title));
        assertEquals("#325 街角新开了一家面包店", text(row, R.id.spot11_brief));
        more();
        waitFor(() -> rows() == 25);
        assertFalse(paging());
        // Only the first page is cached: the key at offset 0 is found, the one at offset 20 is
        // not.
        Map<String, Object> apis = (Map<String, Object>) ConfigureUtils.getModuleData("spot11").get("api");
        try (SQLiteDatabase db = db()) {
            assertNotNull(Util.find(db, DBListBean.class, url(apis, 0)));
            assertNull(Util.find(db, DBListBean.class, url(apis, 20)));
        }

        screen.get().findViewById(R.id.spot6_create_spot).performClick();
        Intent create = shadowOf(screen.get()).getNextStartedActivity();
        // The create screen is expected in the test's own package and gets the same sign.
        assertEquals(getClass().getPackage().getName() + ".ModSpotCreateSpotActivity", create.getComponent().getClassName());
        assertEquals("spot11", create.getStringExtra("sign"));

        // Pages of 25: the refresh event gives a full page, then loading more an empty one.
        Variable.DEFAULT_COUNT = 25;
        // The list is scrolled away first, so the check at 1007 shows that the refresh went back
        // to the top.
        list.setSelection(24);
        waitFor(() -> list.getFirstVisiblePosition() > 0);
        refresh();
        waitFor(this::paging);
        assertEquals(0, list.getFirstVisiblePosition());
        more();
        waitFor(() -> !paging());
        // An empty next page keeps the 25 rows and only ends paging.
        assertEquals(25, rows());
        toast(R.string.no_more_data);
        Variable.DEFAULT_COUNT = 0; // a valid empty first page empties the list
        refresh();
        waitFor(() -> rows() == 0);
    }

    @Test
    public void showsTheCachedPageThenEmptiesOnAnInvalidAnswer() {
        api.put("live_spot_list", TEXT);
        try (SQLiteDatabase db = db()) {
            // Stores a one-row first page under the key of the screen's first request.
            Util.save(db, DBListBean.class, "[{\"title\":\"a\"}]", url(api, 0));
        }
        open("t");
        // The cached row shows as soon as the screen is created, before any answer arrives.
        assertEquals(1, rows());
        // The unusable answer that follows empties the list.
        waitFor(() -> rows() == 0);
    }

    @Test
    public void failedAndInvalidAnswers() {
        // With no active network, the first load shows the failure view and the error_connection
        // toast.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        api.put("live_spot_list", NONE);
        open("t");
        View failure = layout.getChildAt(1);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        toast(R.string.error_connection);

        api.put("live_spot_list", SPOTS);
        refresh();
        waitFor(this::paging);
        // A successful refresh hides the failure view again.
        assertEquals(View.GONE, failure.getVisibility());
        api.put("live_spot_list", NONE);
        more();
        waitFor(() -> !paging());
        // A failed next page keeps the 20 rows, ends paging and leaves the failure view hidden.
        assertEquals(20, rows());
        assertEquals(View.GONE, failure.getVisibility());

        api.put("live_spot_list", SPOTS);
        refresh();
        waitFor(this::paging);
        api.put("live_spot_list", TEXT);
        more();
        waitFor(() -> !paging());
        // An unusable next page also keeps the rows, ends paging and toasts no_more_data.
        assertEquals(20, rows());
        toast(R.string.no_more_data);
    }

    @Test
    public void pullingDownFromTheTopLoadsTheFirstPageAgain() {
        api.put("live_spot_list", NONE);
        open("t");
        screen.start().resume().visible();
        View failure = layout.getChildAt(1);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        api.put("live_spot_list", SPOTS);
        pull();
        waitFor(() -> rows() == 20);
        more();
        waitFor(() -> rows() == 25 && !paging());
        // Away from the top the drag only scrolls; at the top it loads the first page.
        list.setSelection(24);
        waitFor(() -> list.getFirstVisiblePosition() > 0);
        pull();
        // Waits 300 ms of real time while the looper keeps running; paging that is still off shows
        // the drag loaded nothing.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(paging());
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // From the top, the same drag reloads the first page: 20 rows, with paging back on.
        pull();
        waitFor(this::paging);
        assertEquals(20, rows());
    }
}
