package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset, file and http images into an ImageView. Downloads are kept under the app's cache
 * directory, in the folder getCacheDir() names, and read from there next time.
 */
public class HGLImageLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String FILE_PREFIX = "file://";
    /**
     * With two worker threads, at most two loads run at once and the rest wait in the queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getCacheDir() {
        return "hgl_image_cache";
    }

    public static void loadingImg(Context context, final String url, final ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        // The view remembers the last url asked for, so a late answer for an older url is dropped.
        view.setTag(url);
        if (url.startsWith(ASSET_PREFIX)) {
            try (InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()))) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                LogUtil.e("HGLImageLoader", url + ": " + e);
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // The cache file is named by the URL's hash code in hex. For example, a hash of 255
            // gives "ff".
            final File file = new File(new File(context.getCacheDir(), getCacheDir()), Integer.toHexString(url.hashCode()));
            LOADER.execute(new Runnable() {
                @Override
                public void run() {
                    // An existing cache file is decoded without any network access; otherwise the
                    // file is downloaded first. An unreadable file decodes to null, and then
                    // nothing is set.
                    final Bitmap bitmap = file.exists() || download(url, file) ? BitmapFactory.decodeFile(file.getPath()) : null;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the view was asked for another URL in the meantime, for example a
                            // reused list row, this late bitmap is dropped.
                            if (bitmap != null && url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        } else {
            // This decode runs on the calling thread. A missing file gives a null bitmap, which
            // clears the view.
            view.setImageBitmap(BitmapFactory.decodeFile(url.startsWith(FILE_PREFIX) ? url.substring(FILE_PREFIX.length()) : url));
        }
    }

    public static void loadingGifImg(Context context, int resId, ImageView view) {
        // The resource is set directly, without the loader threads.
        view.setImageResource(resId);
    }

    private static boolean download(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 fails without writing a file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This creates the cache folder on the first download.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // If the download or the rename fails, no file exists under the cached name, so the
            // next call downloads again.
            return part.renameTo(file);
        } catch (Exception e) {
            LogUtil.e("HGLImageLoader", url + ": " + e);
            return false;
        }
    }
}
