/*
 * Bridges Weex pages to native app features: sharing, navigation, reflectively loaded pay, reward
 * and brightness popups, file download with progress, cache handling, user, location and
 * configuration lookups, login, sign-in and favorites. Each exposed method takes plain strings or
 * JSON text from script, calls an app utility, and reports back through
 * JSCallback.invokeAndKeepAlive, which lets one callback fire several times, as download progress
 * and seekUserInfo do. Login state is read from the global Variable.SETTING_USER_TOKEN or from
 * MemberManager, and many replies use "1" and "0" as yes and no. The three popup objects are
 * created lazily on first use and then reused, so later calls share the first instance.
 */
package com.zenbefen.android.factory.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.ModWeexConstants;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modweexbase.R;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeexUserDataLoader;
import com.zenbefen.android.factory.util.WeexUserDataUtil;
import com.zenbefen.android.factory.util.file.ClearCacheTask;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.DingTalk;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.lib.module.HGLCommonWeexModule;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义weex插件用于业务交互
 */
public class WeexInteractiveModule extends HGLCommonWeexModule {
    private static final String TAG = "WeexInteractiveModule";
    /**
     * Pay popup made through reflection on the first goPay call; it stays null until then and is
     * reused by every later call.
     */
    private Object objectPayPop;
    /**
     * Reward popup, made on the first goReward call and then kept for reuse in the same way as the
     * pay popup.
     */
    private Object objectRewardPop;
    // The popups are made once; their results go to the latest call's callback.
    private JSCallback payCallback, rewardCallback;
    /**
     * Brightness popup, made on the first goBrightness call; it has no callback because it reports
     * nothing back to script.
     */
    private Object brightnessPop;

    /**
     * Stores the raw string into the global ALLOW_SLIDE_BACK setting, so it affects every page
     * that reads that constant, not just this Weex instance.
     */
    @JSMethod
    public void allowSlideBack(String isAllow) {
        // An empty argument leaves the previous setting in place instead of clearing it.
        if (Util.isEmpty(isAllow))
            return;
        ModWeexConstants.ALLOW_SLIDE_BACK = isAllow;
    }

    /**
     * Expects JSON such as {"title","brief","imageLink","contentUrl","shareType"}; it renames
     * brief to content, imageLink to pic_url and contentUrl to content_url for the share bundle,
     * then shares straight to one platform or opens the general share screen.
     */
    @JSMethod(uiThread = true)
    public void shareTo(String shareInfo) {
        if (TextUtils.isEmpty(shareInfo))
            return;

        try {
            // Malformed JSON throws here and is only printed by the catch below, so script gets no
            // sign that nothing was shared.
            JSONObject object = new JSONObject(shareInfo);
            Bundle mBundle = new Bundle();
            mBundle.putString("title", object.optString("title"));
            mBundle.putString("content", object.optString("brief"));
            mBundle.putString("pic_url", object.optString("imageLink"));
            mBundle.putString("content_url", object.optString("contentUrl"));

            String shareType = object.optString("shareType");
            IShare share;
            // The Weex context is cast to Activity because every share class takes an Activity; a
            // context of any other kind throws here and ends in the catch.
            Activity context = (Activity) mWXSDKInstance.getContext();
            if (!TextUtils.isEmpty(shareType)) {
                // Platform names are compared ignoring case, so "sina", "Sina" and "SINA" all
                // choose SinaWeibo.
                if (shareType.equalsIgnoreCase("Sina"))    //新浪微博
                {
                    share = new SinaWeibo(context);
                } else if (shareType.equalsIgnoreCase("QQZone"))   //qq空间
                {
                    share = new QQZone(context);
                } else if (shareType.equalsIgnoreCase("QQFriend"))   //qq好友
                {
                    share = new QQ(context);
                } else if (shareType.equalsIgnoreCase("WeiXinFriend"))   //微信好友
                {
                    share = new WeiXin(context, false);
                } else if (shareType.equalsIgnoreCase("WeiXinTimeline"))    //微信朋友圈
                {
                    share = new WeiXinMoments(context, false);
                } else if (shareType.equalsIgnoreCase("DingTalk")) {
                    share = new DingTalk(context, false);
                } else {
                    // An unknown platform name leaves share null, so only the toast is shown and
                    // no share starts.
                    share = null;
                    CustomToast.showToast(mWXSDKInstance.getContext(), "暂未支持该平台");
                }

                if (share != null) {
                    ShareUtils.startShare(context, "weex", share, mBundle, null, true);
                }
            } else {
                // With no shareType the bundle goes to the generic share activity, which shows the
                // platform choice itself.
                Go2Util.goShareActivity(mWXSDKInstance.getContext(), "weex", mBundle, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JSMethod(uiThread = true)
    public void linkTo(String url) {
        LogUtil.i(TAG, url);
        if (TextUtils.isEmpty(url))
            return;

        //本地跳转
        if (url.startsWith("local://")) {
            Bundle bundle = new Bundle();
            bundle.putString("jsNameUrl", url);
            Go2Util.startDetailActivity(mWXSDKInstance.getContext(), "home", "ModWeexStyle1", null, bundle);
        } else if (url.startsWith("{")) {
            try {
                // Malformed JSON is swallowed by the empty catch, so the call does nothing.
                JSONObject obj = new JSONObject(url);

                Bundle extra = new Bundle();
                extra.putString("title", obj.optString("title"));
                Go2Util.goTo(mWXSDKInstance.getContext(), null, obj.optString("url"), null, extra);
            } catch (Exception e) {
            }

        } else {
            Go2Util.goTo(mWXSDKInstance.getContext(), null, url, null, null);
        }
    }

    /**
     * 支付弹窗组件
     *
     * @param info
     */
    @JSMethod(uiThread = true)
    public void goPay(final String info, final JSCallback callback) {
        try {
            Class<?> clazz = ReflectUtil.getClass("com.zenbefen.android.factory.popup.Usercenter16PayMethodPop");
            // Set before the popup exists so that the listener made on the first call, which reads
            // this field, already sends to the current caller.
            payCallback = callback;
            if (objectPayPop == null) {
                Log.e(TAG, "goPay: 创建对象实例");
                // The class must have a public constructor taking a Context; the popup stays bound
                // to the context of the Weex instance from the first call.
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                objectPayPop = constructor.newInstance(mWXSDKInstance.getContext());


                Method method = clazz.getMethod("setDoNextListener", DoNextListener.class);
                // The listener is attached only once, on creation, and forwards through the
                // payCallback field rather than this call's parameter.
                method.invoke(objectPayPop, new DoNextListener() {
                    @Override
                    public void doNext(String msg) {
                        payCallback.invokeAndKeepAlive(msg);
                    }
                });
            }


            JSONObject data = new JSONObject(info);
            // optInt gives 0 for a missing or non-numeric id, and optString gives "" for a missing
            // price or target.
            int id = data.optInt("id");
            String price = data.optString("price");
            String target = data.optString("target");


            // The setter takes its arguments in the order target, id, price, which differs from
            // the order they are read from the JSON.
            Method method = clazz.getMethod("setPayInfo", String.class, int.class, String.class);
            method.invoke(objectPayPop, target, id, price);

            Method method2 = clazz.getMethod("show");
            method2.invoke(objectPayPop);

        } catch (Exception e) {
            e.printStackTrace();
            // A missing class or method, a bad constructor or unparsable info all end here and
            // send this message to the current callback.
            callback.invokeAndKeepAlive("请先检查参数传递是否正确，再联系Android研发人员！");
        }
    }

    /**
     * Same steps as goPay with Usercenter16PayRewardPop: store the callback, create and hook the
     * popup once, pass four strings from the JSON, then show.
     */
    @JSMethod(uiThread = true)
    public void goReward(final String info, final JSCallback callback) {
        try {
            Class<?> clazz = ReflectUtil.getClass("com.zenbefen.android.factory.popup.Usercenter16PayRewardPop");
            rewardCallback = callback;

            // Only the first call creates the popup and attaches the listener, so the listener
            // reads rewardCallback to reach the newest caller.
            if (objectRewardPop == null) {
                Log.e(TAG, "goReward: 创建对象实例");
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                objectRewardPop = constructor.newInstance(mWXSDKInstance.getContext());


                Method method = clazz.getMethod("setDoNextListener", DoNextListener.class);
                method.invoke(objectRewardPop, new DoNextListener() {
                    @Override
                    public void doNext(String msg) {
                        rewardCallback.invokeAndKeepAlive(msg);
                    }
                });
            }

            JSONObject data = new JSONObject(info);
            // Missing keys become "" through optString, so the popup receives empty strings rather
            // than null.
            String contIds = data.optString("source_content_id");
            String sourceTitle = data.optString("source_content_title");
            String receiverNickName = data.optString("receiver_nickname");
            String receiverUid = data.optString("receiver_uid");

            // Arguments go in the order content id, content title, receiver nickname, receiver
            // uid.
            Method method = clazz.getMethod("setRequestParams", String.class, String.class, String.class, String.class);
            method.invoke(objectRewardPop, contIds, sourceTitle, receiverNickName, receiverUid);

            Method method2 = clazz.getMethod("show");
            method2.invoke(objectRewardPop);

        } catch (Exception e) {
            e.printStackTrace();
            callback.invokeAndKeepAlive("请先检查参数传递是否正确，再联系Android研发人员！");
        }
    }

    /**
     * 屏幕亮度调节
     */
    @JSMethod(uiThread = true)
    public void goBrightness() {
        try {
            Class<?> clazz = ReflectUtil.getClass("com.zenbefen.android.factory.util.BrightnessPopWindow");

            if (brightnessPop == null) {
                Log.e(TAG, "goBrightness: 创建对象实例");
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                brightnessPop = constructor.newInstance(mWXSDKInstance.getContext());
            }
            Method method = clazz.getMethod("show");
            method.invoke(brightnessPop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 文件下载组件
     *
     * @param downloadInfo
     */
    @JSMethod(uiThread = true)
    public void download(String downloadInfo, final JSCallback callback) {
        if (TextUtils.isEmpty(downloadInfo))
            return;

        // The suffix comes from the last path part; a part without one gives none.
        String lastPart = downloadInfo.substring(downloadInfo.lastIndexOf("/") + 1);
        // For ".../report.pdf" lastPart is "report.pdf" and type is ".pdf"; for
        // ".../archive.tar.gz" only ".gz" is kept, since the last dot is used.
        String type = lastPart.contains(".") ? lastPart.substring(lastPart.lastIndexOf(".")) : "";
        // The current time in milliseconds plus the suffix forms the name, so two downloads of the
        // same address get different files.
        String fileName = System.currentTimeMillis() + type;
        LogUtil.e("截取后缀： " + type);

        // Reply status codes are strings: "2" with progress, currentSize and totalSize for each
        // progress step, "1" with path on success, and "3" with error on failure.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).downLoad(BaseApplication.getInstance(), downloadInfo, Variable.FILE_PATH, fileName, Util.getRequestHeader(BaseApplication.getInstance()), new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                LogUtil.e("下载成功 : " + file.getAbsolutePath());
                Map infoMap = new HashMap();
                infoMap.put("status", "1");
                infoMap.put("path", file.getAbsolutePath());
                // invokeAndKeepAlive is needed because the same callback has already been used for
                // progress messages.
                callback.invokeAndKeepAlive(CoreJsonUtil.map2json(infoMap));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                Map infoMap = new HashMap();
                infoMap.put("status", "3");
                infoMap.put("error", error);
                callback.invokeAndKeepAlive(CoreJsonUtil.map2json(infoMap));
            }
        }, null, new HGLNet.TotalFileResponseListener() {
            @Override
            public void totalFileResponse(long currentSize, long totalSize, int progress) {
                Map infoMap = new HashMap();
                infoMap.put("status", "2");
                // Numbers are turned into strings by appending "", so script always reads text
                // values.
                infoMap.put("progress", progress + "");
                infoMap.put("currentSize", currentSize + "");
                infoMap.put("totalSize", totalSize + "");
                callback.invokeAndKeepAlive(CoreJsonUtil.map2json(infoMap));
            }
        });
    }

    @JSMethod(uiThread = true)
    public void log(String msg) {
        // Empty messages are dropped; others are written to the error log with a FromWX prefix so
        // page output can be told apart.
        if (TextUtils.isEmpty(msg))
            return;

        LogUtil.e("FromWX ：" + msg);
    }

    @JSMethod
    public void clearCache(final JSCallback callback) {
        // Without storage a toast is shown and the callback is never called, so script should not
        // wait on it.
        if (!Util.hasStorage()) {
            CustomToast.showToast(mWXSDKInstance.getContext(), ResourceUtils.getString(R.string.no_sdcard));
            return;
        }

        // The task runs asynchronously; on completion it replies
        // {"state":"success","message":"清除成功"}, and a null callback just means no reply.
        new ClearCacheTask(mWXSDKInstance.getContext(), true, new ClearCacheTask.ClearListener() {
            @Override
            public void clearNext() {
                if (callback != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("state", "success");
                        object.put("message", "清除成功");
                        callback.invokeAndKeepAlive(object.toString());
                    } catch (Exception e) {
                    }
                }
            }
        }).execute();
    }

    @JSMethod
    public void getCacheSize(final JSCallback callback) {
        // Waits 1000 ms on the handler before measuring, then replies {"size": ...} with the size
        // of the image loader's cache folder.
        Util.getHandler(mWXSDKInstance.getContext()).postDelayed(new Runnable() {

            @Override
            public void run() {
                // The folder path is the app's base path joined with the image cache directory,
                // with a trailing slash.
                final String dataPath = Util.getPath() + HGLImageLoader.getCacheDir() + "/";

                try {
                    JSONObject object = new JSONObject();
                    object.put("size", CommonUtil.getFileSize(new File(dataPath)));
                    callback.invokeAndKeepAlive(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Replies with the app version name as a plain string; a null callback makes the call do
     * nothing.
     */
    @JSMethod
    public void getVersionName(JSCallback callback) {
        if (null != callback) {
            callback.invokeAndKeepAlive(Util.getVersionName(mWXSDKInstance.getContext()));
        }
    }

    @JSMethod
    public void goScoreAction() {
        try {
            Uri uri = Uri.parse("market://details?id=" + mWXSDKInstance.getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is needed because the Weex context may not be an Activity,
            // and Android requires the flag when starting an activity from any other context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWXSDKInstance.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"imgs":[...],"index":n}; for {"imgs":["a.jpg","b.jpg"],"index":1} the image viewer
     * opens on the second of two images.
     */
    @JSMethod
    public void viewPictures(String info) {
        Bundle extra = new Bundle();
        try {
            String[] imgs;
            JSONObject data = new JSONObject(info);
            // Without an imgs array, arrays is null and length() throws; the catch prints it and
            // no viewer opens.
            JSONArray arrays = data.optJSONArray("imgs");
            imgs = new String[arrays.length()];
            int length = arrays.length();
            for (int i = 0; i < length; i++) {
                imgs[i] = arrays.optString(i);
            }

            // A missing index becomes 0 through optInt, so the viewer starts at the first image.
            extra.putInt("position", data.optInt("index"));
            extra.putStringArray("urls", imgs);
            Go2Util.goTo(mWXSDKInstance.getContext(), Go2Util.join("weex", "ImageViewer", null), null, null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有页面都需要常用获取登录状态 所有页面都需要常用获取用户信息 所有页面都需要常用获取用户设置文件信息 所有页面都需要常用获取用户地理位置信息
     */
    @JSMethod
    public void seekLoginStatus(JSCallback callback) {
        // Login here means only that the stored token is non-empty: "1" when it is set, "0" when
        // it is not.
        if (null != callback) {
            callback.invokeAndKeepAlive(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) ? "0" : "1");
        }
    }

    /**
     * Replies twice when logged in: first at once from the cached global fields, then again after
     * the server lookup overwrites name, id, avatar and phone and adds email.
     */
    @JSMethod
    public void seekUserInfo(JSCallback callback) {
        if (null != callback) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // A logged-out user gets an empty string instead of a JSON object.
                callback.invokeAndKeepAlive("");
            } else {
                final JSONObject object = new JSONObject();
                try {
                    object.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                    object.put("username", Variable.SETTING_USER_NAME);
                    object.put("userid", Variable.SETTING_USER_ID);
                    object.put("picurl", Variable.SETTING_USER_AVATAR);
                    object.put("telephone", Variable.SETTING_USER_MOBILE);
                    // m2ouid is the app name followed directly by the user id, with no separator.
                    object.put("m2ouid", Util.getAppName() + Variable.SETTING_USER_ID);
                    object.put("real_name_certificate", Variable.IDENTITY_VERIFICATION_ISVERIFY);
                    object.put("user_identification", Variable.USER_IDENTIFICATION);
                    object.put("real_name", Variable.USER_REAL_NAME);//真实姓名
                    // This first reply is sent before the server call, so a page shows cached data
                    // without waiting.
                    callback.invokeAndKeepAlive(object.toString());
                    //获取服务器端的真实数据，二次赋值
                    Util.getUserInfo(mWXSDKInstance.getContext(), new LoadUserInfoListener() {
                        @Override
                        public void success(UserBean bean) {
                            if (bean != null) {
                                try {
                                    object.put("username", bean.getMember_name());
                                    object.put("userid", bean.getMember_id());
                                    object.put("picurl", bean.getAvatar());
                                    object.put("email", bean.getEmail());
                                    object.put("telephone", bean.getMobile());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The same object is sent again; if bean is null it is the cached data
                            // unchanged.
                            callback.invokeAndKeepAlive(object.toString());
                        }

                        @Override
                        public void error() {
                            // On lookup failure the cached data is re-sent, so script still gets a
                            // second reply.
                            callback.invokeAndKeepAlive(object.toString());
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @JSMethod
    public void seekLocationInfo(final JSCallback callback) {
        if (null != callback) {
            LocationUtil.getLocation(mWXSDKInstance.getContext(), new CurrentLocationListener() {
                @Override
                public void onReceiveLocationFail() {
                    // On failure the last values kept in the global Variable fields are sent in
                    // place of a new fix.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("latitude", Variable.LAT);
                        object.put("longitude", Variable.LNG);
                        object.put("provinces", Variable.LOCATION_PROVINCE_NAME);
                        object.put("city", Variable.LOCATION_CITY_NAME);
                        object.put("area", Variable.LOCATION_DISTRICT_NAME);
                        object.put("address", Variable.LOCATION_ADDRESS);
                        callback.invokeAndKeepAlive(object.toString());
                    } catch (Exception e) {
                        // If any put throws, whatever keys were set before it are still sent.
                        callback.invokeAndKeepAlive(object.toString());
                    }
                }

                @Override
                public void onReceiveLocationSuccess(BDLocation bdLocation) {
                    JSONObject object = new JSONObject();
                    // A null location on the success path yields "{}" so the caller still gets a
                    // reply.
                    if (bdLocation == null) {
                        callback.invokeAndKeepAlive(object.toString());
                        return;
                    }
                    try {
                        // Coordinates are made into strings by appending "", unlike the failure
                        // path, which puts the Variable fields as they are.
                        object.put("latitude", bdLocation.getLatitude() + "");
                        object.put("longitude", bdLocation.getLongitude() + "");
                        object.put("provinces", bdLocation.getProvince());
                        object.put("city", bdLocation.getCity());
                        object.put("area", bdLocation.getDistrict());
                        object.put("address", bdLocation.getAddrStr());
                        callback.invokeAndKeepAlive(object.toString());
                    } catch (Exception e) {
                        callback.invokeAndKeepAlive(object.toString());
                    }

                }
            });


        }
    }

    @JSMethod
    public void seekConfigurationFile(String info, JSCallback callback) {
        if (null == callback)
            return;

        LogUtil.i("kira", info);
        String moduleSign = null;
        String isMain = null;
        // Malformed JSON leaves both values null, which leads to the non-main branch with an empty
        // moduleSign and therefore no reply.
        try {
            JSONObject data = new JSONObject(info);
            isMain = data.optString("isMain");
            moduleSign = data.optString("moduleSign");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        if (TextUtils.equals(isMain, "1")) {
            //主模块
            try {
                // An error while reading the configuration is only printed, and the caller then
                // gets no reply.
                callback.invokeAndKeepAlive(ConfigureUtils.readConfig());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty moduleSign also means no reply at all.
            if (!TextUtils.isEmpty(moduleSign)) {
                callback.invokeAndKeepAlive(ConfigureUtils.getModuleDataString(moduleSign));
            }
        }
    }

    @JSMethod
    public void pushLoginPage(final JSCallback callback) {
        if (null == callback)
            return;
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            //登录
            LoginUtil.getInstance(mWXSDKInstance.getContext()).goLogin("weex", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    callback.invokeAndKeepAlive("1");
                }

                @Override
                public void onLoginCancel(Context context) {
                    callback.invokeAndKeepAlive("0");
                }

                @Override
                public void onLoginFailure(Context context) {
                    callback.invokeAndKeepAlive("0");
                }
            });
        } else {
            callback.invokeAndKeepAlive("1");
        }
    }

    @JSMethod
    public void pushUserCenter(final JSCallback callback) {
        if (null == callback)
            return;
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            //登录
            LoginUtil.getInstance(mWXSDKInstance.getContext()).goLogin("weex", new ILoginListener() {
                // Only success is handled here, so a cancelled or failed login leaves the user on
                // the current page.
                @Override
                public void onLoginSuccess(Context context) {
                    Go2Util.goUserCenterActivity(mWXSDKInstance.getContext(), "weex");
                }
            });
        } else {
            Go2Util.goUserCenterActivity(mWXSDKInstance.getContext(), "weex");
        }
    }

    @JSMethod
    public void displayTextPrompt(String text) {
        if (Util.isEmpty(text))
            return;

        CustomToast.showToast(mWXSDKInstance.getContext(), text);
    }

    /**
     * 签到
     */
    @JSMethod
    public void signInClick(final JSCallback callback) {
        if (null != callback) {
            WeexUserDataUtil.checkInAction(mWXSDKInstance.getContext(), new WeexUserDataLoader() {
                @Override
                public void onDataSuccess(Object data) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("success", "1");
                        object.put("msg", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.invokeAndKeepAlive(object.toString());

                }

                @Override
                public void onDataError(String error) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("success", "0");
                        object.put("msg", error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.invokeAndKeepAlive(object.toString());
                }
            });
        }
    }

    @JSMethod
    public void loadSignInStatus(final JSCallback callback) {
        if (null != callback) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                callback.invokeAndKeepAlive("0");
            } else {
                Util.getUserInfo(mWXSDKInstance.getContext(), new LoadUserInfoListener() {
                    @Override
                    public void success(UserBean bean) {
                        boolean isSign = false;
                        if (bean != null) {
                            // The sign flag is converted with false as the fallback, so a null
                            // bean or an unreadable value counts as not signed in.
                            isSign = ConvertUtils.toBoolean(bean.getIsSign(), false);
                        }
                        callback.invokeAndKeepAlive(isSign ? "1" : "0");
                    }

                    @Override
                    public void error() {
                        callback.invokeAndKeepAlive("0");
                    }
                });
            }
        }
    }

    /**
     * 查询收藏状态，执行收藏
     */
    @JSMethod
    public void obtainCollectedState(String info, final JSCallback callback) {
        if (null != callback) {
            if (!MemberManager.isUserLogin()) {
                callback.invokeAndKeepAlive("0");
                return;
            }

            // Empty info gets no reply at all, unlike the logged-out case.
            if (!TextUtils.isEmpty(info)) {
                try {
                    JSONObject object = new JSONObject(info);
                    String content_id = object.optString("content_id");
                    WeexUserDataUtil.checkFavorite(mWXSDKInstance.getContext(), content_id, new WeexUserDataLoader() {
                        @Override
                        public void onDataSuccess(Object data) {
                            String result = data.toString();
                            // Any "1" anywhere in the text of the result counts as favorited,
                            // since contains is used rather than an exact match.
                            if (!TextUtils.isEmpty(result) && result.contains("1")) {
                                callback.invokeAndKeepAlive("1");
                            } else {
                                callback.invokeAndKeepAlive("0");
                            }
                        }

                        @Override
                        public void onDataError(String error) {
                            callback.invokeAndKeepAlive("0");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.invokeAndKeepAlive("0");
                }
            }
        }
    }

    @JSMethod
    public void executeCollectOperation(String info, final JSCallback callback) {
        if (TextUtils.isEmpty(info) || null == callback) {
            return;
        }

        // Empty info or a null callback returns with no reply, while a logged-out user gets "0".
        if (!MemberManager.isUserLogin()) {
            callback.invokeAndKeepAlive("0");
            return;
        }

        try {
            JSONObject object = new JSONObject(info);
            FavorBean bean = new FavorBean();
            bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
            bean.setApp_uniqueid(JsonUtil.parseJsonBykey(object, "app_uniqueid"));
            bean.setMod_uniqueid(JsonUtil.parseJsonBykey(object, "mod_uniqueid"));
            bean.setTitle(JsonUtil.parseJsonBykey(object, "title"));
            // extra is optional, so without it the bean has no module id or outlink set.
            JSONObject extra = object.optJSONObject("extra");
            if (extra != null) {
                bean.setModule_id(JsonUtil.parseJsonBykey(extra, "module_id"));
                bean.setOutlink(JsonUtil.parseJsonBykey(extra, "outLink"));
            }

            // false here and true in cancelCollectOperation are the only difference in the call
            // that adds or removes a favorite.
            WeexUserDataUtil.onFavorAction(mWXSDKInstance.getContext(), false, bean, new WeexUserDataLoader() {
                @Override
                public void onDataSuccess(Object data) {
                    callback.invokeAndKeepAlive("1");
                }

                @Override
                public void onDataError(String error) {
                    callback.invokeAndKeepAlive("0");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callback.invokeAndKeepAlive("0");
        }
    }

    @JSMethod
    public void cancelCollectOperation(String info, final JSCallback callback) {
        if (TextUtils.isEmpty(info) || null == callback) {
            return;
        }

        if (!MemberManager.isUserLogin()) {
            callback.invokeAndKeepAlive("0");
            return;
        }
        try {
            JSONObject object = new JSONObject(info);
            FavorBean bean = new FavorBean();
            bean.setContent_id(JsonUtil.parseJsonBykey(object, "content_id"));
            WeexUserDataUtil.onFavorAction(mWXSDKInstance.getContext(), true, bean, new WeexUserDataLoader() {
                @Override
                public void onDataSuccess(Object data) {
                    callback.invokeAndKeepAlive("1");
                }

                @Override
                public void onDataError(String error) {
                    callback.invokeAndKeepAlive("0");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callback.invokeAndKeepAlive("0");
        }
    }

    /**
     * 获取系统信息
     */
    @Override
    @JSMethod
    public void getSystemInfo(JSCallback callback) {
        if (null != callback) {
            JSONObject object = new JSONObject();
            try {
                object.put("custom_appid", Variable.CUSTOMER_ID);
                object.put("custom_appkey", Variable.CUSTOMER_KEY);
                object.put("statusbar_height", String.valueOf(CommonUtil.getStatusBarHeight(mWXSDKInstance.getContext())));
                // isRoot mirrors the global isMainTab flag, so it reports whatever the app last
                // stored there, not something about this page alone.
                object.put("isRoot", ModWeexConstants.isMainTab ? "1" : "0");
                // Reads attrs/menuHeight from the loaded configuration map and uses 0 when it is
                // absent.
                object.put("tabBarHeight", String.valueOf(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
                // The stored pixel width is converted to dp, so the value matches the units Weex
                // layouts use.
                object.put("screenWidth", String.valueOf(SizeUtils.px2dp(Variable.WIDTH)));
                callback.invokeAndKeepAlive(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON error the partly filled object is still sent, so the caller always
                // gets a reply.
                callback.invokeAndKeepAlive(object.toString());
            }
        }
    }

    @JSMethod
    public void getRequestHeader(JSCallback callback) {
        if (null != callback) {
            callback.invokeAndKeepAlive(JsonUtil.map2json(Util.getRequestHeader(mWXSDKInstance.getContext())));
        }
    }

}
