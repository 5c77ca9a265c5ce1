/*
 * Starts a WeChat authorization from Weex JS and reports the outcome back to JS as a JSON string.
 * weChatLogin stores the JS callback in a static field, creates and registers the SDK API object
 * on first use, then sends the auth request. The public wxLoginCallBack must be called afterwards
 * with the returned code or the cancel marker, and it answers through that stored callback.
 * getWXUserInfo fetches profile data on a worker thread and answers the same way. destory
 * unregisters the API object and clears it.
 */
package com.zenbefen.android.factory.weex.module;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.util.LogUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.json.JSONObject;

public class WeexLoginModule extends WXModule {
	private static final String TAG = "WeexLoginModule";
	/**
	 * Static, so it is shared by every instance of this module; each weChatLogin call replaces it,
	 * and results go to whichever callback was stored last.
	 */
	private static JSCallback wxCallBack;
	protected IWXAPI mWApi;
	/*
	 * 微信接口
	 */
	private void init() {
		mWApi = WXAPIFactory.createWXAPI(
				BaseApplication.getInstance(),
				ThirdPlatVariable.WEIXIN_APP_ID, false);
		// 将该app注册到微信
		mWApi.registerApp(ThirdPlatVariable.WEIXIN_APP_ID);
	}
	
	@JSMethod
	public void weChatLogin(JSCallback jsCallback) {
		if (jsCallback == null) {
			return;
		}
		// Stored before the request is sent so that the later result path can find it.
		wxCallBack = jsCallback;
		// Created lazily; after destory it is null again, so the next login registers anew.
		if(mWApi == null) init();
		
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		mWApi.sendReq(req);
	}
	
	public void wxLoginCallBack(String code) {
		// The cancel marker produces {"loginCancel":1,"loginResult":0} with no userInfo.
		if ("weixin_login_cancle".equals(code)) {
			try {
				JSONObject resultObj = new JSONObject();
				resultObj.put("loginCancel", 1);
				resultObj.put("loginResult", 0);// 0登录失败 1登录成功
				LogUtil.i(TAG, resultObj.toString());
				// invokeAndKeepAlive leaves the JS callback usable, so repeated logins can report
				// through it again.
				wxCallBack.invokeAndKeepAlive(resultObj.toString());
			} catch (Exception e) {
			}
			return;
		} else {
			// Any other string counts as success, e.g. "abc" gives
			// {"userInfo":{"code":"abc"},"loginCancel":0,"loginResult":1}.
			try {
				if (wxCallBack != null) {
					JSONObject resultObj = new JSONObject();
					JSONObject wXloginResult = new JSONObject();
					wXloginResult.put("code", code);
					resultObj.put("userInfo", wXloginResult);
					resultObj.put("loginCancel", 0);
					resultObj.put("loginResult", 1);// 0登录失败 1登录成功
					wxCallBack.invokeAndKeepAlive(resultObj.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void getWXUserInfo(final String accessToken, final String openId, final String code) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Built and loaded on a new thread because the load blocks; a response that is not
				// valid JSON ends in the catch, and JS then gets no answer.
				String query = "https://api.weixin.qq.com/sns/userinfo?"
						+ "access_token=" + accessToken + "&openid=" + openId;
				try {
					String result = Util.loadUrl(query);
					LogUtil.i("ivy", wxCallBack+"");
					if (wxCallBack != null) {
						JSONObject resultObj = new JSONObject();
						JSONObject wXloginResult = new JSONObject(result);
						wXloginResult.put("code", code);
						resultObj.put("userInfo", wXloginResult);
						resultObj.put("loginCancel", 0);
						resultObj.put("loginResult", 1);// 0登录失败 1登录成功
						wxCallBack.invokeAndKeepAlive(resultObj.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Leaves mWApi null, so a later weChatLogin calls init again.
	 */
	public void destory() {
		if (mWApi != null) {
			mWApi.unregisterApp();
			mWApi = null;
		}
	}
}
