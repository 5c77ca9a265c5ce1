/*
 * Loads Weex image URLs into an ImageView through HGLImageLoader, first mapping bundle asset paths
 * to Android asset URLs.
 */
package com.zenbefen.android.factory.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.HGLImageLoader;

import org.apache.weex.adapter.IWXImgLoaderAdapter;
import org.apache.weex.common.WXImageStrategy;
import org.apache.weex.dom.WXImageQuality;

public class WeexImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        // A null or empty URL returns without calling the loader, so the view keeps whatever it
        // already shows.
        if (TextUtils.isEmpty(url))
            return;
        if (url.startsWith("/src/assets/")) {
            url = url.replace("/src/assets/", "file:///android_asset/");
        }
        HGLImageLoader.loadingImg(BaseApplication.getInstance(), url, view);
    }
}
