package com.zenbefen.android.factory.util;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommonUtil {

    /**
     * JSON object text as a map: nested objects become maps and arrays lists. Null for anything
     * that is not a JSON object.
     */
    public static Map<String, Object> toMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value;
    }

    /**
     * The size of a file or of everything under a folder, as text such as "0B", "12.0KB" or
     * "1.5MB".
     */
    public static String getFileSize(File file) {
        long size = sizeOf(file);
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        }
        return String.format("%.1fMB", size / (1024.0 * 1024));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The local paths of what a system picker answered with: the items of its ClipData or its one
     * Uri, or the small picture a camera answers with in the extra "data". A file Uri gives its
     * path; content and the camera's picture are copied into the app's cache. Items that cannot be
     * read are left out.
     */
    public static ArrayList<String> handlePicsResult(Intent data) {
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addPath(paths, clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            addPath(paths, data.getData());
        } else if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
            File file = cacheFile("camera.png");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                paths.add(file.getPath());
            } catch (IOException e) {
                LogUtil.e("CommonUtil", e.toString());
            }
        }
        return paths;
    }

    /**
     * The first picked video, or null when nothing was picked.
     */
    public static MediaEntity handleMediaResult(Intent data) {
        ArrayList<String> paths = handlePicsResult(data);
        return paths.isEmpty() ? null : new MediaEntity(paths.get(0));
    }

    private static void addPath(List<String> paths, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        ContentResolver resolver = BaseApplication.getInstance().getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        }
        File file = cacheFile(name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            out.write(DataRequestUtil.readAll(in));
            paths.add(file.getPath());
        } catch (Exception e) {
            LogUtil.e("CommonUtil", uri + ": " + e);
        }
    }

    /**
     * A new file in the app's cache folder "picked", its name ending in name.
     */
    private static File cacheFile(String name) {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "picked");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + "-" + name);
    }
}
