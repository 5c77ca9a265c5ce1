/*
 * Lets Weex JS send POST and PUT requests through the app's shared request helper, on the UI
 * thread. Each method forwards url and params unchanged and hands the raw response string back to
 * the same JS callback. Success and error both use that one callback, so JS has to tell them apart
 * from the response body itself. The callback is kept alive, so it can fire more than once. The
 * common module methods are inherited.
 */
package com.zenbefen.android.factory.weex.module;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.lib.module.HGLCommonWeexModule;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;

public class WeexRequestModule extends HGLCommonWeexModule {

    /**
     * post请求
     */
    @JSMethod(uiThread = true)
    public void POST(String url, HashMap<String, Object> params, final JSCallback callback) {
        // Returns without calling back when the callback, URL or params are missing, so JS gets no
        // error in those cases.
        if (callback == null || TextUtils.isEmpty(url) || params == null) {
            return;
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                callback.invokeAndKeepAlive(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                // Errors reach the same callback as successes, with no marker added.
                callback.invokeAndKeepAlive(response);
            }
        }, params);
    }

    /**
     * put请求
     */
    @JSMethod(uiThread = true)
    public void PUT(String url, HashMap<String, Object> params, final JSCallback callback) {
        // Same guard as POST: missing input means a silent return.
        if (callback == null || TextUtils.isEmpty(url) || params == null) {
            return;
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).put(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                callback.invokeAndKeepAlive(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                callback.invokeAndKeepAlive(response);
            }
        }, params);
    }
}
