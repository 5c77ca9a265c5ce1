/*
 * Runs one login: asks LoginScreen for credentials, posts them to the member/login url and, on a
 * readable reply, copies the member's fields into Variable's static settings before telling the
 * listener. The listener hears cancel when the screen returns nothing, failure on a request error
 * or an unreadable reply, and success otherwise. Every callback gets the context the instance was
 * made with.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.stub.signin.LoginScreen;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Signs a member in: the login screen asks for the account, the server checks it, and the member
 * is kept in Variable.
 */
public class LoginUtil {
    private final Context context;

    private LoginUtil(Context context) {
        this.context = context;
    }

    /**
     * Not a singleton: each call returns a fresh instance, so callers share nothing but Variable.
     */
    public static LoginUtil getInstance(Context context) {
        return new LoginUtil(context);
    }

    /**
     * Same login with no class name in the log line.
     */
    public void goLogin(String sign, ILoginListener listener) {
        goLogin(sign, null, listener);
    }

    /**
     * className names the screen that asked, for the log.
     */
    public void goLogin(String sign, String className, final ILoginListener listener) {
        LogUtil.i("LoginUtil", "login asked by " + sign + " " + className);
        // credentials is read as [account, password]; null means the user backed out and nothing
        // is sent.
        String[] credentials = LoginScreen.ask();
        if (credentials == null) {
            listener.onLoginCancel(context);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", credentials[0]);
        params.put("password", credentials[1]);
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/login"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            JSONObject user = new JSONObject(response);
                            // getString throws when access_token is missing, so such a reply goes
                            // to onLoginFailure; the other fields use optString and become empty
                            // strings when absent.
                            Variable.SETTING_USER_TOKEN = user.getString("access_token");
                            Variable.SETTING_USER_ID = user.optString("member_id");
                            Variable.SETTING_USER_NAME = user.optString("member_name");
                            Variable.SETTING_USER_AVATAR = user.optString("avatar");
                            Variable.SETTING_USER_MOBILE = user.optString("mobile");
                            Variable.IDENTITY_VERIFICATION_ISVERIFY = user.optString("real_name_certificate");
                            Variable.USER_IDENTIFICATION = user.optString("user_identification");
                            Variable.USER_REAL_NAME = user.optString("real_name");
                            // Called only after every Variable field is set, so the listener
                            // already counts as logged in by MemberManager.isUserLogin.
                            listener.onLoginSuccess(context);
                        } catch (Exception e) {
                            // Both non-JSON and a missing token throw before any Variable field is
                            // changed, so an earlier login stays as it was.
                            listener.onLoginFailure(context);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The error text is not passed on; the listener only learns that it
                        // failed.
                        listener.onLoginFailure(context);
                    }
                }, params);
    }
}
