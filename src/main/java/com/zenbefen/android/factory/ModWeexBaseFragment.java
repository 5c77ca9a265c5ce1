/*
 * Renders a bundled Weex page inside a fragment and picks the asset from its arguments.
 * getContentView creates an empty RelativeLayout and stores the "maintab" flag. onActivityCreated
 * then builds the render options and renders the page, and onViewCreated puts the rendered root
 * into that layout. The options are module data as JSON, the bundleUrl, and either "params" or
 * every string argument. Without arguments the fragment goes back instead.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.ModWeexConstants;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.IWXRenderListener;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;
import org.apache.weex.utils.WXFileUtils;

public class ModWeexBaseFragment extends BaseSimpleFragment implements IWXRenderListener {

    protected ViewGroup mContentView;
    private WXSDKInstance mWXSDKInstance;
    private String jsName;
    /**
     * Built in onActivityCreated; renderLocalWeexPage adds bundleUrl before rendering.
     */
    private Map<String,Object> options;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments there is no page to choose, so the fragment leaves before any option
        // is built.
        if (getArguments() ==null){
            goBack();
            return;
        }
        mWXSDKInstance = new WXSDKInstance(mActivity);
        mWXSDKInstance.registerRenderListener(this);
        options = new HashMap<>();
        // Uses the sign already held by the fragment, because the arguments replace sign only
        // afterwards.
        options.put("moduledata",JsonUtil.map2json(ConfigureUtils.getModuleData(sign)));

        Bundle bundle = getArguments();
        jsName = bundle.getString("jsName");
        // Removing these keys keeps them out of the argument loop below.
        bundle.remove("jsName");
        sign = bundle.getString("sign");
        bundle.remove("sign");
        String submodule = bundle.getString(ModWeexConstants.WEEX_SUBMODULE);
        // With no jsName the default index.js renders, and arguments are forwarded only when a
        // submodule is given; getString yields null for non-string values, so empty or non-string
        // entries are skipped.
        if (TextUtils.isEmpty(jsName)) {
            jsName = getLocalWeexRes();
            if (!TextUtils.isEmpty(submodule)) {
                for (String key: bundle.keySet()) {
                    String value = bundle.getString(key);
                    if (!TextUtils.isEmpty(value)){
                        options.put(key,value);
                    }
                }
            }
        }else {
            // A jsName of "home" becomes "weexJs/home.js".
            jsName = String.format("weexJs/%s.js", jsName);
            String param = getArguments().getString("params");
            if (!TextUtils.isEmpty(param)){
                options.put("params",param);
            }
        }
        LogUtil.i("ivy", "Weex jsName>>>>>>" + jsName);
        renderLocalWeexPage(jsName);
    }

    @Override
    protected void initActionBar() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }
    private void renderLocalWeexPage(String jsName) {
        String bundleUrl = "file://" + jsName; // 必须加"file://"才识别为本地的url
        mWXSDKInstance = new WXSDKInstance(mContext);
        mWXSDKInstance.registerRenderListener(this);// 监听WXSDKInstance的渲染错误
        options.put("bundleUrl", bundleUrl);
        mWXSDKInstance.render(jsName, WXFileUtils.loadAsset(jsName, mContext), options, null, WXRenderStrategy.APPEND_ASYNC);
    }
    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        mContentView = new RelativeLayout(mContext);
        if (!ConfigureUtils.isMoreModule(sign)) {
            ModuleData.getMenuHeight();
        }
        if (getArguments() != null) {
            // A shared static flag, false when the argument is absent.
            ModWeexConstants.isMainTab = getArguments().getBoolean("maintab", false);
        }
        return mContentView;
    }


    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        mContentView.addView(view);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        LogUtil.d("Weex onException>>>>>>" + msg);
    }

    @Override
    public void left2Right() {
        // Slide-back is allowed only when ALLOW_SLIDE_BACK converts to true; otherwise, or if it
        // can't be converted, the gesture is ignored.
        if (ConvertUtils.toBoolean(ModWeexConstants.ALLOW_SLIDE_BACK, false)){
            super.left2Right();
        }
    }
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
    }

    public String getLocalWeexRes() {
        return "weexJs/index.js";
    }
}
