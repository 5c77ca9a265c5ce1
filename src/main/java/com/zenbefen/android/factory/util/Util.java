/*
 * Static helpers for the rest of the app: a key-value cache in SQLite with one table per bean
 * class, network and storage checks, view setters that skip null views, app paths and version, and
 * server requests. find and save both create the table first, so either may run first on a fresh
 * database. getRequestHeader reads the token from Variable when it is called, so a user signed in
 * later is not in headers built earlier. getUserInfo returns at once and answers through the
 * listener later.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.HCNetResponse;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Util {

    /**
     * The row kept under key in the table of that bean class, or null.
     */
    public static Object find(SQLiteDatabase db, Class<?> clazz, String key) {
        // Creating the table first means a lookup on a fresh database returns null rather than
        // failing on a missing table.
        createTable(db, clazz);
        // The table name is the class's simple name, so classes with the same simple name in
        // different packages share one table. Try-with-resources closes the cursor on every path,
        // including the early return.
        try (Cursor cursor = db.query(clazz.getSimpleName(), new String[]{"data"}, "key = ?", new String[]{key},
                null, null, null)) {
            // key is the primary key, so at most one row matches; no row means nothing was saved
            // under key.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The result is a DBListBean whatever class was passed, since clazz only picks the
            // table: find(db, UserBean.class, "u") reads table UserBean and returns a DBListBean.
            DBListBean bean = new DBListBean();
            bean.setUrl(key);
            bean.setData(cursor.getString(0));
            return bean;
        }
    }

    /**
     * Keeps data under key in the table of that bean class, replacing what was there.
     */
    public static void save(SQLiteDatabase db, Class<?> clazz, String data, String key) {
        createTable(db, clazz);
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("data", data);
        // With CONFLICT_REPLACE, saving under an existing key replaces that row, so the last save
        // wins.
        db.insertWithOnConflict(clazz.getSimpleName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static void createTable(SQLiteDatabase db, Class<?> clazz) {
        // Runs on every find and save, and IF NOT EXISTS makes repeat calls do nothing. The key
        // primary key is what lets save replace a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + clazz.getSimpleName() + " (key TEXT PRIMARY KEY, data TEXT)");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String getString(int resId) {
        return BaseApplication.getInstance().getString(resId);
    }

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only for a connected active network of Wi-Fi type; other transports give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * dp to px.
     */
    public static int toDip(int dp) {
        return SizeUtils.dp2px(dp);
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static boolean hasStorage() {
        // Only the mounted state counts, so storage mounted read-only gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Handler getHandler(Context context) {
        // Runnables posted here run on the main thread, whichever thread calls this.
        return new Handler(context.getMainLooper());
    }

    /**
     * The app's cache directory, ending with "/".
     */
    public static String getPath() {
        return BaseApplication.getInstance().getCacheDir().getPath() + "/";
    }

    /**
     * The folder where the app saves pictures it makes, ending with "/".
     */
    public static String getPicSavePath() {
        File dir = new File(BaseApplication.getInstance().getFilesDir(), "pictures");
        // Creates the folder and any missing parents when absent, so callers can write into it at
        // once.
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure gives "", which getRequestHeader then sends as the version.
            return "";
        }
    }

    public static String getAppName() {
        return BaseApplication.getInstance().getApplicationInfo().loadLabel(
                BaseApplication.getInstance().getPackageManager()).toString();
    }

    /**
     * The headers the app sends with each request: the app id, its version and, when a user is
     * signed in, the user's token.
     */
    public static Map<String, String> getRequestHeader(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-App-Id", Variable.CUSTOMER_ID);
        headers.put("X-App-Version", getVersionName(context));
        // While no user is signed in (token ""), the header is left out rather than sent empty.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            headers.put("X-Access-Token", Variable.SETTING_USER_TOKEN);
        }
        return headers;
    }

    /**
     * The body of a GET, read on the calling thread.
     */
    public static String loadUrl(String url) throws IOException {
        HCNetResponse response = DataRequestUtil.execute(new DataRequestUtil.Call("GET", url, 0, null, null, null));
        // Any code other than 200, including other 2xx codes, throws with the url and message.
        if (response.getCode() != 200) {
            throw new IOException(url + ": " + response.getMessage());
        }
        return response.getBody();
    }

    /**
     * The signed-in member's data from the server.
     */
    public static void getUserInfo(Context context, final LoadUserInfoListener listener) {
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/info"),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // An exception from parsing, from UserBean or from listener.success
                            // itself also ends in error().
                            listener.success(new UserBean(new JSONObject(response)));
                        } catch (Exception e) {
                            listener.error();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        listener.error();
                    }
                });
    }
}
