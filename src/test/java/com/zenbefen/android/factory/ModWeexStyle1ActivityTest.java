/*
 * Exercises the style-1 page activity along the routes by which other screens reach it: a link
 * followed by a page module, a VIEW intent with a data url, or an extra bundle holding jsNameUrl.
 * It checks that query items become page options, that the slide-back setting decides whether a
 * swipe leaves, and that a turn to landscape is announced in a broadcast scoped to the app's
 * package. It also checks that the WeChat login module answers its page once the login entry
 * activity gets a response. The login flow needs a set order: the page is created, the module call
 * registers the callback, and only then does the entry activity receive onResp.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenbefen.android.factory.constants.ModWeexConstants;
import com.zenbefen.android.factory.weex.module.WeexInteractiveModule;
import com.zenbefen.android.factory.weex.module.WeexLoginModule;
import com.zenbefen.android.factory.wxapi.WXEntryActivity;

import org.apache.weex.WXSDKInstance;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class ModWeexStyle1ActivityTest extends AppTest {

    private static JSONObject options(Activity activity) throws Exception {
        // Reuses the launcher test's page reader and adds the page name under "page", so
        // options.length() counts one more than the options the page received.
        String[] page = ModWeexActivityTest.page((FrameLayout) activity.findViewById(com.zenbefen.android.factory.modweexbase.R.id.container));
        return new JSONObject(page[1]).put("page", page[0]);
    }

    @Test
    public void aLinkOpensThePageWithItsOptions() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The module sits on an instance bound to a plain activity, so the page it links to is
        // started from that activity and can be read back as its next started intent.
        WeexInteractiveModule module = new WXSDKInstance(home).getModule("WeexInteractiveModule");
        module.linkTo("local://weexJs/index.js?a=1&b=2");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The intent from the link is replayed as the page's own start intent, the same way a real
        // link reaches it.
        ModWeexStyle1Activity page = Robolectric.buildActivity(ModWeexStyle1Activity.class, intent).setup().get();
        JSONObject options = options(page);
        assertEquals("weexJs/index.js", options.getString("page"));
        assertEquals("1", options.getString("a"));
        assertEquals("2", options.getString("b"));
        assertEquals("weexJs/index.js?a=1&b=2", options.getString("bundleUrl"));
        // The action bar, first above the content, is hidden.
        assertEquals(View.GONE, ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).getVisibility());

        // Data urls work the same; items without "=" or a value are skipped.
        Intent data = new Intent(Intent.ACTION_VIEW, Uri.parse("local://weexJs/index.js?x&y=&c=3=4"));
        options = options(Robolectric.buildActivity(ModWeexStyle1Activity.class, data).setup().get());
        // Apart from the added page name, only bundleUrl and c remain: x has no equals sign and y
        // has no value. c reads "3", so any second equals sign cuts the value short.
        assertEquals(2, options.length() - 1);
        assertEquals("3", options.getString("c"));
    }

    @Test
    public void slideBackConfigurationAndLeaving() {
        // The extra bundle with jsNameUrl is the third route in, for a caller that has no link or
        // data url.
        Intent intent = new Intent().putExtra("extra", new android.os.Bundle());
        intent.getBundleExtra("extra").putString("jsNameUrl", "local://weexJs/index.js");
        ActivityController<ModWeexStyle1Activity> controller = Robolectric.buildActivity(ModWeexStyle1Activity.class, intent).setup();
        ModWeexStyle1Activity page = controller.get();
        // ALLOW_SLIDE_BACK is static, so each left2Right call reads what the test set just before
        // it: "0" keeps the page, and "1" finishes it.
        ModWeexConstants.ALLOW_SLIDE_BACK = "0";
        page.left2Right();
        assertFalse(page.isFinishing());
        ModWeexConstants.ALLOW_SLIDE_BACK = "1";
        page.left2Right();
        assertTrue(page.isFinishing());

        Configuration landscape = new Configuration(page.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Calling onConfigurationChanged directly with a landscape copy avoids rebuilding the
        // activity. The last broadcast sent must carry the app's action and package, with
        // isLandscape set to true.
        page.onConfigurationChanged(landscape);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent changed = sent.get(sent.size() - 1);
        assertEquals("com.zenbefen.android.factory.configureChanged", changed.getAction());
        assertEquals("com.zenbefen.android.factory", changed.getPackage());
        assertTrue(changed.getBooleanExtra("isLandscape", false));
        controller.destroy();
    }

    /**
     * Opens a page, starts WeChat login through its module, then hands the answer to the login
     * entry activity as the login app would. It returns what the module passed to its callback.
     * The entry must finish once onResp has run, and the page is destroyed before the callback's
     * result is read.
     */
    private String weChatLogin(BaseResp answer) throws Exception {
        Intent intent = new Intent().putExtra("extra", new android.os.Bundle());
        intent.getBundleExtra("extra").putString("jsNameUrl", "local://weexJs/index.js");
        ActivityController<ModWeexStyle1Activity> page = Robolectric.buildActivity(ModWeexStyle1Activity.class, intent).setup();
        WeexLoginModule login = new WXSDKInstance(page.get()).getModule("WeexLoginModule");
        Callback callback = new Callback();
        login.weChatLogin(callback);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        page.destroy();
        return (String) callback.await();
    }

    @Test
    public void weChatLoginAnswersThePage() throws Exception {
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "code-1";
        // ERR_OK with a code gives loginResult 1, and the code comes back under userInfo.
        JSONObject result = new JSONObject(weChatLogin(granted));
        assertEquals("code-1", result.getJSONObject("userInfo").getString("code"));
        assertEquals(1, result.getInt("loginResult"));

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancelled login carries no code, and the answer must equal this compact JSON exactly,
        // so key order and spacing matter.
        assertEquals("{\"loginCancel\":1,\"loginResult\":0}", weChatLogin(cancelled));
    }
}
