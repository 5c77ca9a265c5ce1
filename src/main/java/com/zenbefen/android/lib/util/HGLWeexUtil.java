/*
 * Sets up the Weex engine and registers modules and components with it. init builds an InitConfig,
 * sets only the image and HTTP adapters that are non-null, starts the engine, and then registers
 * the common module. The static register helpers wrap the engine's registration calls. They catch
 * WXException and only print it, so a failed registration never reaches the caller.
 */
package com.zenbefen.android.lib.util;

import android.app.Application;

import com.zenbefen.android.lib.module.HGLCommonWeexModule;

import org.apache.weex.InitConfig;
import org.apache.weex.WXSDKEngine;
import org.apache.weex.adapter.IWXHttpAdapter;
import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXException;

/**
 * 描述：weex工具类
 */
public class HGLWeexUtil {

    /**
     * 描述：weex引擎配置初始化
     *
     * @param application 上下文
     * @param imgAdapter  图片加载适配器
     * @param httpAdapter 网络框架适配器
     */
    public static void init(Application application, IWXImgLoaderAdapter imgAdapter, IWXHttpAdapter httpAdapter) {
        InitConfig.Builder builder = new InitConfig.Builder();
        // A null adapter is simply not set on the builder, rather than being passed to it.
        if (imgAdapter != null) {
            builder.setImgAdapter(imgAdapter);
        }
        if (httpAdapter != null) {
            builder.setHttpAdapter(httpAdapter);
        }
        WXSDKEngine.initialize(application, builder.build());

        // Registered only after initialize, under this exact name, which JS pages must use to
        // reach the module.
        registerModule("HGLCommonWeexModule", HGLCommonWeexModule.class);
    }

    /**
     * 描述：注册module
     */
    public static void registerModule(String type, Class module) {
        try {
            WXSDKEngine.registerModule(type, module);
        } catch (WXException e) {
            // The failure is only printed, so callers cannot tell whether the module was
            // registered.
            e.printStackTrace();
        }
    }

    /**
     * 描述：注册component
     */
    public static void registerComponent(String type, Class component) {
        try {
            WXSDKEngine.registerComponent(type, component);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }
}
