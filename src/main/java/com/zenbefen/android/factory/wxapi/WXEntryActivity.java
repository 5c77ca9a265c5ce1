/*
 * Both a first launch and a relaunch of the running activity hand their intent to the WeChat API,
 * which dispatches to onReq or onResp. Both of those callbacks finish the activity after handling.
 */
package com.zenbefen.android.factory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.library.EventUtil;

/**
 * Where WeChat answers the app. A granted login goes out as the event "weixin" /
 * "weixin_entry_action" with the code; anything else as "weixin" / "weixin_entry_fail" with
 * "weixin_login_cancle".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see this intent rather than the
        // one from the first launch.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // A false result means the SDK did not handle the intent, so the activity closes itself
        // here.
        if (!WXAPIFactory.createWXAPI(this, ThirdPlatVariable.WEIXIN_APP_ID, false).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not served. The screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response counts as a login. Any other response type or error
        // code, a user cancel included, posts the fail event.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventUtil.getInstance().post("weixin", "weixin_entry_action", ((SendAuth.Resp) resp).code);
        } else {
            EventUtil.getInstance().post("weixin", "weixin_entry_fail", "weixin_login_cancle");
        }
        finish();
    }
}
