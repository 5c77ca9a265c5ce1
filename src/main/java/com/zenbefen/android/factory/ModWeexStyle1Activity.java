/*
 * Shows a Weex page built from an app asset inside a swipe-back activity whose action bar is
 * hidden. onCreate gets the page path from the intent, splits any query string into render options
 * and starts an asynchronous render, and onViewCreated puts the rendered root view into the
 * container. Start, resume, pause, stop, destroy and activity results are passed on to the one
 * WXSDKInstance, which is torn down in onDestroy along with the event bus registration and request
 * cancellation. WeChat login events from the event bus go to the login module, and swipe-back runs
 * only when a configuration constant allows it.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.ModWeexConstants;
import com.zenbefen.android.factory.modweexbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.swipeback.SwipeBackActivity;
import com.zenbefen.android.factory.views.swipeback.SwipeBackLayout;
import com.zenbefen.android.factory.weex.module.WeexInteractiveModule;
import com.zenbefen.android.factory.weex.module.WeexLoginModule;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXException;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.utils.WXFileUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModWeexStyle1Activity extends SwipeBackActivity implements IWXRenderListener {
    private WXSDKInstance mWXSDKInstance;
    private FrameLayout container;
    private WeexInteractiveModule module;
    private WeexLoginModule loginModule;

    /**
     * Starts empty and stays that way for paths without a query; otherwise parseParams replaces
     * it, and renderLocalWeexPage always adds "bundleUrl" before rendering.
     */
    private HashMap options = new HashMap();
    private String jsName;
    private String initUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weexlayout);
        // A failed BindingX registration is only printed, so the page still renders without it.
        try {
            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }
        // Registered before rendering so login events can arrive while the page runs; the matching
        // unregister is in onDestroy.
        EventUtil.getInstance().register(this);
        String jsPath = getJsName();
        // Keeps the full path, query included, because it is later sent as the "bundleUrl" option
        // while only jsName is used to load the asset.
        initUrl = jsPath;
        // For "weexJs/a.js?x=1&y=2", jsName becomes "weexJs/a.js" and options becomes {x="1",
        // y="2"}; with a second '?', everything after it is dropped because only jss[1] is parsed.
        if (jsPath.contains("?")) {
            String[] jss = jsPath.split("\\?");
            jsName = jss[0];
            if (jss.length > 1 && !TextUtils.isEmpty(jss[1]))
                options = parseParams(jss[1]);
        } else {
            jsName = jsPath;
        }
        container = findViewById(R.id.container);
        module = new WeexInteractiveModule();
        loginModule = new WeexLoginModule();
        renderLocalWeexPage(jsName);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    protected String getJsName() {
        String jsUrl = "";
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            jsUrl = bundle.getString("jsNameUrl");
        } else {
            if (getIntent().getData() != null) {
                jsUrl = getIntent().getData().toString();
            }
        }

        return jsUrl.startsWith("local://") ? jsUrl.replace("local://", "") : jsUrl;
    }

    /**
     * Splits pairs on '&', then each pair on '=', and keeps the first two pieces as key and string
     * value; "a=b=c" stores a→b, and "a=" or "a" are skipped because split drops the trailing
     * empty piece. A repeated key keeps its last value. Any exception is logged and an empty map
     * is returned.
     */
    private HashMap<String, Object> parseParams(String params) {
        try {
            HashMap<String, Object> mapParams = new HashMap<>();
            if (params.contains("&")) {
                String[] paramsAry = params.split("&");
                for (String param : paramsAry) {
                    String[] pstr = param.split("=");
                    if (pstr != null && pstr.length > 1)
                        mapParams.put(pstr[0], pstr[1]);
                }
            } else {
                String[] pstr = params.split("=");
                if (pstr != null && pstr.length > 1)
                    mapParams.put(pstr[0], pstr[1]);
            }

            return mapParams;
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return new HashMap<String, Object>();
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    /**
     * Builds a fresh instance and registers this activity as its listener, so the onViewCreated,
     * onRenderSuccess and onException callbacks below receive the results. The asset text is read
     * synchronously, and then APPEND_ASYNC rendering starts.
     */
    private void renderLocalWeexPage(String path) {
        mWXSDKInstance = new WXSDKInstance(ModWeexStyle1Activity.this);
        mWXSDKInstance.registerRenderListener(this);
        options.put("bundleUrl", initUrl);
        mWXSDKInstance.render(path, WXFileUtils.loadAsset(path, ModWeexStyle1Activity.this), options, null,
                WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try keeps a failing Weex teardown from skipping the login module teardown, the
        // unregister and the request cancellation that follow.
        try {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityDestroy();
                mWXSDKInstance.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loginModule.destory();
        EventUtil.getInstance().unregister(this);
        DataRequestUtil.getInstance(this).cancel(this);
        DataRequestUtil.getInstance(this).cancel(BaseApplication.getInstance());
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The broadcast is limited to this app's own package, and its action is the package name
        // plus ".configureChanged".
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        Intent intent = new Intent(getPackageName() + ".configureChanged");
        intent.setPackage(getPackageName());
        intent.putExtra("isLandscape", isLandscape);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A view that already has a parent cannot be added to another ViewGroup without an
        // IllegalStateException, so it is detached first.
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        if (container != null)
            container.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        handleRenderSuccess(instance, width, height);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // A null or empty code or message is replaced with "", although handleRenderError shows
        // the same "error" toast either way.
        handleRenderError(instance, TextUtils.isEmpty(errCode) ? "" : errCode, TextUtils.isEmpty(msg) ? "" : msg);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Success and failure events both pass their payload to the same login callback.
        if (EventUtil.isEvent(event, "weixin", "weixin_entry_action")) {
            loginModule.wxLoginCallBack((String) event.object);
        } else if (EventUtil.isEvent(event, "weixin", "weixin_entry_fail")) {
            loginModule.wxLoginCallBack((String) event.object);
        }
    }

    private void handleRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    private void handleRenderError(WXSDKInstance instance, String errCode, String msg) {
        CustomToast.showToast(this, "error");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void left2Right() {
        // Only when ALLOW_SLIDE_BACK converts to true does the base left2Right run; an unparseable
        // value counts as false.
        if (ConvertUtils.toBoolean(ModWeexConstants.ALLOW_SLIDE_BACK, false))
            super.left2Right();
    }

    @Override
    public void scrollToFinishActivity() {
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Returns null rather than a layout, so any caller of this override must handle null.
        return null;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
    }
}
