/*
 * Base Weex module that exposes getSystemInfo and getUserInfo to JS on the UI thread. Both bodies
 * are empty, so the callback never fires unless a subclass overrides them.
 */
package com.zenbefen.android.lib.module;

import com.zenbefen.android.lib.inter.CommonWeexCallBack;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;

/**
 * 描述：weex公共module
 */
public class HGLCommonWeexModule extends WXModule implements CommonWeexCallBack {

    @JSMethod(uiThread = true)
    @Override
    public void getSystemInfo(JSCallback iWXCallback) {
    }

    @JSMethod(uiThread = true)
    @Override
    public void getUserInfo(JSCallback iWXCallback) {
    }
}
