/*
 * Renders HTML or a URL in a web view component for Weex pages and makes the component as tall as
 * the rendered page. After each page load, a main-thread handler asks the page five times to call
 * back App.resize with its width and scroll height. resize scales that height to the view width,
 * applies it, fires a "finished" event with the content size and stretches images to full width.
 * Links tagged with _ddtarget=push open through Go2Util instead of the web view. Weex can also set
 * a click callback, query navigation state or close the hosting activity.
 */
package com.zenbefen.android.factory.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.view.WeexWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.ui.action.BasicComponentData;
import org.apache.weex.ui.component.WXComponent;
import org.apache.weex.ui.component.WXComponentProp;
import org.apache.weex.ui.component.WXVContainer;
import org.json.JSONObject;

public class HGWXRichText extends WXComponent<WeexWebView> {

    private JSCallback onClickListener;
    private Context context;

    public HGWXRichText(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public HGWXRichText(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WeexWebView initComponentHostView(@NonNull Context context) {
        this.context = context;
        WeexWebView mWebView = new WeexWebView(context);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);// 设置是否允许 WebView 使用 JavaScript
        mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
        mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);//去掉保存密码提示框
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Registers this component under the JavaScript name App, which is how the injected script
        // reaches resize.
        mWebView.addJavascriptInterface(this, "App");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Strips the marker and hands the rest to Go2Util, and returning true keeps the
                // web view from loading it. For "page?id=3&_ddtarget=push" the target passed on is
                // "page?id=3&".
                if (url.contains("_ddtarget=push")) {
                    url = url.replace("_ddtarget=push", "");
                    Go2Util.goTo(context, null, url, null, null);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ask the page for its size a few times while it finishes laying out
                mHandler.post(new Runnable() {
                    // The first run is immediate and later ones come one second apart, so resize
                    // is requested at about 0, 1, 2, 3 and 4 s after load. A sixth run finds times
                    // at 0 and stops rescheduling. The repeats pick up height changes from late
                    // layout.
                    int times = 5;

                    @Override
                    public void run() {
                        if (times > 0) {
                            mWebView.loadUrl(
                                "javascript:App.resize(document.documentElement.clientWidth, document.documentElement.scrollHeight)");
                            mHandler.postDelayed(this, 1000);
                            times--;
                        }
                    }
                });
            }
        });

        mWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.invokeAndKeepAlive("");
                }
            }
        });

        initWebViewExtension(mWebView);

        return mWebView;
    }

    /**
     * Bound to the main looper so the loadUrl calls it posts run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Called from page JavaScript rather than on the UI thread, so the layout work is posted to
     * the activity. A zero page width returns early so the division below never divides by it.
     */
    @JavascriptInterface
    public void resize(final float pageWidth, final float height) {
        if (context == null || getHostView() == null || 0 == pageWidth) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                // Converts page units to view pixels. For example, a 1080 px view showing a page
                // 360 wide gives scale 3, so a scroll height of 2000 makes the view 6000 px tall.
                float scale = getHostView().getWidth() / pageWidth;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (height * scale));
                getHostView().setLayoutParams(params);
                Map<String, Object> contentSize = new HashMap<>();
                contentSize.put("height", getHostView().getContentHeight());
                contentSize.put("width", getHostView().getContentWidth());
                fireEvent("finished", contentSize);
                // Runs on every resize call, so images are restyled after each of the repeated
                // measurements.
                getHostView().loadUrl(
                    "javascript:(function(){var imgs = document.getElementsByTagName('img');for(var i = 0; i< imgs.length; i++) { imgs[i].style.width = '100%' };})()");
            }
        });
    }

    @JSMethod
    public void setOnClickListener(JSCallback onClickListener) {
        this.onClickListener = onClickListener;

    }

    /**
     * 设置腾讯内核的视频播放参数
     *
     * @param webView
     */
    protected void initWebViewExtension(WebView webView) {
        // Applies only when the X5 extension is present; otherwise no video parameters are set.
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    @JSMethod
    public void loadContentUrl(String mUrl) {
        getHostView().loadUrl(mUrl);
    }

    @WXComponentProp(name = "enableSensor")
    public void enableSensor(boolean sensor) {
        // Only true has an effect; false leaves the requested orientation unchanged.
        if (sensor) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @WXComponentProp(name = "content")
    public void setHtml(String html) {
        // The viewport tags fix the page to device width and disable user zoom. With a null base
        // URL, relative links in the HTML have no base to resolve against.
        getHostView().loadDataWithBaseURL(null, "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0\" />\n"
            + "<meta content=\"yes\" name=\"apple-mobile-web-app-capable\" />\n"
            + "<meta content=\"yes\" name=\"apple-touch-fullscreen\" />\n"
            + "<meta content=\"telephone=no\" name=\"format-detection\" />" + html, "text/html", "UTF-8", "");

    }

    /**
     * Reads an asset file whole into a UTF-8 string, sizing the buffer from available(). Returns
     * "" when opening or reading fails.
     */
    public String getHtmlUrl(String name) {
        InputStream inputStream = null;
        try {
            inputStream = context.getResources().getAssets().open(name);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            return new String(buffer, "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return "";
    }

    @JSMethod
    public void getWebInfo(JSCallback callback) {
        // A null callback is a no-op.
        if (callback == null) {
            return;
        }
        JSONObject json = new JSONObject();
        // If a put fails, the callback still receives the fields that were set before the failure.
        try {
            json.put("canGoBack", getHostView().canGoBack());
            json.put("canGoForward", getHostView().canGoForward());
            json.put("url", getHostView().getUrl());
            callback.invokeAndKeepAlive(json.toString());
        } catch (Exception e) {
            callback.invokeAndKeepAlive(json.toString());
        }
    }

    @JSMethod
    public void goBack() {
        // Finishes the hosting activity rather than stepping back in web history.
        if (context != null) {
            ((Activity) context).finish();
        }
    }
}
