/*
 * Renders a Weex page bundled in the app's assets as a whole activity. onCreate registers the
 * BindingX plugin, records this activity with BaseApplication, and starts an asynchronous render.
 * The SDK then hands back the root view through onViewCreated, which puts it in the container.
 * Each activity lifecycle step is forwarded to the Weex instance. The Back key first returns
 * landscape to portrait and otherwise asks before closing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.weex.module.WeexInteractiveModule;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXException;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.utils.WXFileUtils;

public class ModWeexActivity extends Activity implements IWXRenderListener {

    FrameLayout container;
    /**
     * Stays null until renderLocalWeexPage runs, which is why every lifecycle method checks it.
     */
    WXSDKInstance mWXSDKInstance;
    WeexInteractiveModule module;
    private Activity mActivity;
    private Context mContext;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the activity closes only through the dialog's exit
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In landscape the first Back only switches to portrait; a second press shows the exit
            // dialog.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else {
                final CustomDialog dialog = new CustomDialog(mContext);
                dialog.setTitle("确定退出应用程序?");
                dialog.addButton(getString(R.string.hoge_exit), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ModWeexActivity.this.finish();
                    }
                });
                dialog.addButton(getString(R.string.cancle), null);
                dialog.show();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.zenbefen.android.factory.modweexbase.R.layout.weexlayout);
        try {
            // A failed BindingX registration is only logged, and the page still renders.
            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }

        mActivity = this;
        mContext = this;
        BaseApplication.getInstance().setActivity(mActivity);
        container = findViewById(com.zenbefen.android.factory.modweexbase.R.id.container);
        module = new WeexInteractiveModule();
        // getLocalWeexRes is public and can be overridden by a subclass to render a different
        // asset.
        renderLocalWeexPage(getLocalWeexRes());
    }

    /**
     * Render a page with a local url
     */
    private void renderLocalWeexPage(String jsName) {
        String bundleUrl = "file://" + jsName; // 必须加"file://"才识别为本地的url
        mWXSDKInstance = new WXSDKInstance(this);
        mWXSDKInstance.registerRenderListener(this); // 监听WXSDKInstance的渲染错误
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);
        Bundle bundle = getBundle();
        // Intent.getExtras returns null when the intent has no extras, so the id option is
        // optional.
        if (bundle != null) {
            String id = bundle.getString("id");
            if (!TextUtils.isEmpty(id)) {
                options.put("id", id);
            }
        }
        // jsName is both the page name and the asset path read by loadAsset; APPEND_ASYNC makes
        // the root view arrive later through onViewCreated.
        mWXSDKInstance.render(jsName, WXFileUtils.loadAsset(jsName, this), options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Returns an empty Bundle only when there is no intent; otherwise it may return null.
     */
    public Bundle getBundle() {
        Intent intent = getIntent();
        if (intent == null) return new Bundle();
        return intent.getExtras();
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
        // Exceptions from tearing down Weex are caught so that the request cancels below still
        // run.
        try {
            if (mWXSDKInstance != null) {
                mWXSDKInstance.onActivityDestroy();
                mWXSDKInstance.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DataRequestUtil.getInstance(this).cancel(this);
        DataRequestUtil.getInstance(this).cancel(BaseApplication.getInstance());
        System.gc();
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // A view that already has a parent makes addView throw IllegalStateException, so it is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (container != null) {
            container.addView(view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        handleRenderSuccess(instance, width, height);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Null or empty codes become "" before they reach the handler.
        handleRenderError(instance, TextUtils.isEmpty(errCode) ? "" : errCode, TextUtils.isEmpty(msg) ? "" : msg);
    }

    private void handleRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    private void handleRenderError(WXSDKInstance instance, String errCode, String msg) {
        // The user sees only a generic "error" toast; errCode and msg are not shown.
        CustomToast.showToast(this, "error");
    }

    public String getLocalWeexRes() {
        return "weexJs/ModWeexStyle1.js";
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }
}
