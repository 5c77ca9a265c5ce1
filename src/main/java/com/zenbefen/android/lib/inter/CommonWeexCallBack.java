/*
 * Declares the system-info and user-info lookups that a Weex module answers through a JS callback.
 */
package com.zenbefen.android.lib.inter;

import org.apache.weex.bridge.JSCallback;

public interface CommonWeexCallBack {

    /**
     * 描述：获取手机系统信息
     *
     * @param iWXCallback callback回调
     */
    void getSystemInfo(JSCallback iWXCallback);

    /**
     * 描述：获取用户登录信息
     */
    void getUserInfo(JSCallback iWXCallback);
}
