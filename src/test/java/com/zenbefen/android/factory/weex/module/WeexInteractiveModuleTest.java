package com.zenbefen.android.factory.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.zenbefen.android.factory.AppTest;
import com.zenbefen.android.factory.constants.ModWeexConstants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.stub.billing.BillingService;
import com.zenbefen.stub.signin.LoginScreen;

import org.apache.weex.WXSDKInstance;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class WeexInteractiveModuleTest extends AppTest {
    private Activity activity;
    private WeexInteractiveModule module;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so its window and shadow
        // are ready. The module's intents, toasts and dialogs land on this activity because it is
        // the instance's context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = new WXSDKInstance(activity).getModule("WeexInteractiveModule");
    }

    /**
     * Pops the oldest intent the activity started, so each started screen is read once. Null means
     * nothing further was started, which assertNull uses to prove that no other screen opened.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs a callback-taking module method with a new Callback and returns await()'s value through
     * String.valueOf, so a null answer compares as "null".
     */
    private String call(java.util.function.Consumer<Callback> call) {
        Callback callback = new Callback();
        call.accept(callback);
        return String.valueOf(callback.await());
    }

    /**
     * LoginScreen.ask hands this account out once and then clears it, so every login the module
     * asks for needs its own answerNext.
     */
    private void signIn() {
        LoginScreen.answerNext("demo", "123456");
        assertEquals("1", call(module::pushLoginPage));
    }

    @Test
    public void pageCallsReachTheApp() {
        module.allowSlideBack("1");
        // Passing an empty argument after "1" must leave the flag at "1", so an empty value does
        // not clear it.
        module.allowSlideBack("");
        assertEquals("1", ModWeexConstants.ALLOW_SLIDE_BACK);
        module.displayTextPrompt("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals("1.0.0", call(module::getVersionName));
        module.goScoreAction();
        assertEquals("market://details?id=com.zenbefen.android.factory", next().getDataString());
        // The two entries in imgs become two urls in the viewer's "extra" bundle; index picks the
        // first image shown.
        module.viewPictures("{\"imgs\":[\"a.png\",\"b.png\"],\"index\":1}");
        Intent viewer = next();
        assertTrue(viewer.getComponent().getClassName().endsWith(".ImageViewerActivity"));
        assertEquals(2, viewer.getBundleExtra("extra").getStringArray("urls").length);
    }

    @Test
    public void shareToGoesToThePlatformOrTheShareScreen() {
        // For WeiXinTimeline the share text is title, brief, imageLink and contentUrl joined by
        // newlines, giving "T\nB\nI\nU".
        module.shareTo("{\"shareType\":\"WeiXinTimeline\",\"title\":\"T\",\"brief\":\"B\",\"imageLink\":\"I\",\"contentUrl\":\"U\"}");
        Intent sent = next();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("T\nB\nI\nU", sent.getStringExtra(Intent.EXTRA_TEXT));
        module.shareTo("{\"shareType\":\"Sina\",\"title\":\"T\"}");
        // Sina is reached by setting the intent's package, not a component, so getPackage is
        // checked here.
        assertEquals("com.sina.weibo", next().getPackage());
        // An unknown platform only shows a toast; no intent is started for it.
        module.shareTo("{\"shareType\":\"Line\"}");
        assertEquals("暂未支持该平台", ShadowToast.getTextOfLatestToast());
        // Without a shareType the module falls back to its own ShareActivity, which gets
        // contentUrl as content_url.
        module.shareTo("{\"title\":\"T\",\"contentUrl\":\"U\"}");
        Intent screen = next();
        assertTrue(screen.getComponent().getClassName().endsWith(".ShareActivity"));
        assertEquals("U", screen.getBundleExtra("extra").getString("content_url"));
    }

    @Test
    public void linkToOpensOneScreenPerLink() {
        module.linkTo("local://weexJs/index.js?a=1");
        Intent page = next();
        assertTrue(page.getComponent().getClassName().endsWith(".ModWeexStyle1Activity"));
        assertEquals("local://weexJs/index.js?a=1", page.getBundleExtra("extra").getString("jsNameUrl"));
        // Checks that a single local link started exactly one screen.
        assertNull(next());
        // A JSON argument gives the web page's url as intent data and its title as an extra. A
        // bare https URL goes to ACTION_VIEW instead.
        module.linkTo("{\"url\":\"https://example.com/a\",\"title\":\"A\"}");
        Intent web = next();
        assertEquals("https://example.com/a", web.getDataString());
        assertEquals("A", web.getStringExtra("title"));
        module.linkTo("https://example.com/b");
        assertEquals(Intent.ACTION_VIEW, next().getAction());
    }

    @Test
    public void payRewardAndBrightnessPopups() {
        // Each Callback keeps every answer in values, in order, so one callback can be checked
        // across several calls.
        Callback paid = new Callback(), again = new Callback();
        module.goPay("{\"id\":7,\"price\":\"9.9\",\"target\":\"会员\"}", paid);
        // The pay button's label carries the price from the JSON. BillingService starts unpaid, so
        // this first payment answers "0".
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付 ¥9.9").performClick();
        assertEquals("0", paid.values.get(0));
        // From here BillingService.pay returns true, so the reward answers "1" and becomes paid's
        // second value.
        BillingService.setPaid(true);
        module.goReward("{\"source_content_id\":\"101\",\"source_content_title\":\"书房\",\"receiver_nickname\":\"小林\",\"receiver_uid\":\"1002\"}", paid);
        // The reward label shows ¥5 even though the JSON gives no amount.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打赏 ¥5").performClick();
        assertEquals("1", paid.values.get(1));
        // Each later call is answered on its own callback.
        module.goPay("{\"id\":7,\"price\":\"9.9\"}", again);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付 ¥9.9").performClick();
        module.goReward("{\"source_content_id\":\"101\"}", again);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "打赏 ¥5").performClick();
        // The answers are joined into one string: again holds "[1, 1]" from its two paid calls,
        // and paid still holds its 2 earlier answers.
        assertEquals("[1, 1] 2", again.values + " " + paid.values.size());
        // Setting payments back to failing keeps this static setting from reaching later tests.
        BillingService.setPaid(false);
        Callback bad = new Callback();
        // Unparsable JSON is answered with an error text rather than a dialog.
        module.goPay("not json", bad);
        assertTrue(((String) bad.values.get(0)).startsWith("请先检查参数"));

        module.goBrightness();
        // The brightness dialog's content root holds the SeekBar as its first child.
        SeekBar slider = (SeekBar) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        slider.setProgress(51);
        // Moving the slider to 51 must set the activity's own window brightness to 0.2.
        assertEquals(0.2f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    /**
     * Depth-first search for the first Button whose text equals text, visiting children in order.
     * A non-ViewGroup leaf fails the loop condition at once, and the method returns null when
     * nothing matches.
     */
    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void systemInfoHeadersAndConfiguration() throws Exception {
        // The static flag is set before getSystemInfo runs and stays set after this test.
        ModWeexConstants.isMainTab = true;
        JSONObject info = new JSONObject(call(module::getSystemInfo));
        assertEquals("demo", info.getString("custom_appid"));
        assertEquals("1", info.getString("isRoot"));
        assertEquals("50", info.getString("tabBarHeight"));
        // The request header's app id must match the custom_appid from the system info, "demo".
        assertEquals(new JSONObject(call(module::getRequestHeader)).getString("X-App-Id"), "demo");
        // With isMain "1" the answer is the whole configuration as readConfig returns it. With a
        // moduleSign, the answer is that module's entry.
        assertEquals(ConfigureUtils.readConfig(), call(cb -> module.seekConfigurationFile("{\"isMain\":\"1\"}", cb)));
        assertEquals("我的爆料", new JSONObject(call(cb -> module.seekConfigurationFile("{\"moduleSign\":\"spot11\"}", cb))).getString("name"));
    }

    /**
     * Joins the certificate flag and the real name with a space. A certified user gives "1 张明"; an
     * empty name gives "0 ".
     */
    private static String realName(Object info) throws Exception {
        JSONObject user = new JSONObject((String) info);
        return user.getString("real_name_certificate") + " " + user.getString("real_name");
    }

    @Test
    public void loginAndUserInfo() throws Exception {
        assertEquals("0", call(module::seekLoginStatus));
        assertEquals("", call(module::seekUserInfo));
        // No login answer is queued, so LoginScreen.ask returns null as a cancelled login and the
        // module answers "0".
        assertEquals("0", call(module::pushLoginPage));
        module.pushUserCenter(new Callback());
        // Signed out, asking for the user centre starts no screen.
        assertNull(next());
        signIn();
        assertEquals("1", call(module::seekLoginStatus));
        Callback user = new Callback();
        module.seekUserInfo(user);
        // seekUserInfo answers twice. The test waits for both answers, reads email from the second
        // and the real name from the first.
        waitFor(() -> user.values.size() == 2);
        assertEquals("demo@example.com", new JSONObject((String) user.values.get(1)).getString("email"));
        assertEquals("1 张明", realName(user.values.get(0)));
        // The token is emptied so the next pushLoginPage logs in again, now as a second account
        // without a real name.
        Variable.SETTING_USER_TOKEN = "";
        LoginScreen.answerNext("lin", "654321");
        assertEquals("1", call(module::pushLoginPage));
        assertEquals("0 ", realName(call(module::seekUserInfo)));
        module.pushUserCenter(new Callback());
        assertTrue(next().getComponent().getClassName().endsWith(".UserCenterActivity"));
    }

    @Test
    public void checkInAndFavourites() throws Exception {
        assertEquals("0", call(module::loadSignInStatus));
        assertEquals("0", call(cb -> module.obtainCollectedState("{\"content_id\":\"101\"}", cb)));
        // Signed out, check-in answers success "0" with the backend's not-signed-in text as msg.
        assertEquals("{\"success\":\"0\",\"msg\":\"not signed in\"}", call(module::signInClick));
        signIn();
        assertEquals("{\"success\":\"1\",\"msg\":\"\"}", call(module::signInClick));
        // A second check-in on the same day fails, and the backend's message is passed through in
        // msg.
        assertEquals("今天已经签到过了", new JSONObject(call(module::signInClick)).getString("msg"));
        assertEquals("1", call(module::loadSignInStatus));
        assertEquals("1", call(cb -> module.executeCollectOperation("{\"content_id\":\"101\",\"title\":\"书房\",\"extra\":{\"outLink\":\"x\"}}", cb)));
        assertEquals("1", call(cb -> module.obtainCollectedState("{\"content_id\":\"101\"}", cb)));
        assertEquals("1", call(cb -> module.cancelCollectOperation("{\"content_id\":\"101\"}", cb)));
        // Removing the favourite a second time fails, so the module answers "0".
        assertEquals("0", call(cb -> module.cancelCollectOperation("{\"content_id\":\"101\"}", cb)));
        // Unparsable JSON is answered "0" instead of throwing.
        assertEquals("0", call(cb -> module.executeCollectOperation("{broken", cb)));
    }

    @Test
    public void locationWithAndWithoutAFix() throws Exception {
        Variable.LOCATION_CITY_NAME = "杭州";
        // With no location fix, the city comes from Variable.LOCATION_CITY_NAME.
        assertEquals("杭州", new JSONObject(call(module::seekLocationInfo)).getString("city"));
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        // The GPS provider must be enabled and hold a last known fix before the module can report
        // coordinates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        JSONObject found = new JSONObject(call(module::seekLocationInfo));
        assertEquals("30.25", found.getString("latitude"));
        // Besides answering, the module stores the longitude as a string in Variable.LNG.
        assertEquals("120.17", Variable.LNG);
    }

    @Test
    public void downloadSavesTheFileOrTellsTheError() throws Exception {
        // Downloads go to the backend host named in the app's configuration, which serves files
        // under /files/.
        String host = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "host", "");
        Callback callback = new Callback();
        module.download(host + "/files/sample.txt", callback);
        // Download answers arrive one by one: a status "2" progress answer first, then status "1"
        // with the saved path. The wait ends when the latest answer has status "1".
        waitFor(() -> callback.values.size() > 0 && ((String) callback.await()).contains("\"status\":\"1\""));
        assertTrue(((String) callback.values.get(0)).contains("\"status\":\"2\""));
        File file = new File(new JSONObject((String) callback.await()).getString("path"));
        // The saved file sits under Variable.FILE_PATH, keeps the URL's .txt suffix and is not
        // empty.
        assertTrue(file.getPath().startsWith(Variable.FILE_PATH) && file.getName().endsWith(".txt") && file.length() > 0);
        // A file the server does not have is answered with status "3".
        assertEquals("3", new JSONObject(call(cb -> module.download(host + "/files/none.txt", cb))).getString("status"));
        Callback plain = new Callback(); // a path without a suffix
        module.download(host + "/spot/list", plain);
        waitFor(() -> plain.values.toString().contains("\"status\":\"1\""));
        // When the URL path has no suffix, the saved name is digits only.
        assertTrue(new JSONObject((String) plain.await()).getString("path").matches(".*/\\d+"));
    }

    @Test
    public void cacheSizeAndClearing() throws Exception {
        File cache = new File(activity.getCacheDir(), "hgl_image_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a"))) {
            // 2048 bytes in the image cache are reported as 2048 / 1024 = "2.0KB".
            out.write(new byte[2048]);
        }
        assertEquals("2.0KB", new JSONObject(call(module::getCacheSize)).getString("size"));
        // With external storage removed, clearCache only shows a toast. Storage is mounted again
        // before the real clear.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        module.clearCache(new Callback());
        assertEquals("没有可用的存储空间", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("success", new JSONObject(call(module::clearCache)).getString("state"));
        assertFalse(cache.exists());
    }
}
