package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The signed-in user's check-in and favourites on the server. An error hands on the server's
 * ErrorText, or the error as it came.
 */
public class WeexUserDataUtil {

    public static void checkInAction(Context context, WeexUserDataLoader loader) {
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/checkin"),
                answer(loader, null), error(loader), new HashMap<String, Object>());
    }

    /**
     * Hands on "1" when the content is a favourite, else "0".
     */
    public static void checkFavorite(Context context, String contentId, WeexUserDataLoader loader) {
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "favor/check")
                + "&content_id=" + android.net.Uri.encode(contentId), answer(loader, "is_favor"), error(loader));
    }

    /**
     * Adds the item to the favourites, or with cancel removes it.
     */
    public static void onFavorAction(Context context, boolean cancel, FavorBean bean, WeexUserDataLoader loader) {
        DataRequestUtil.getInstance(context).post(ConfigureUtils.getUrl(ConfigureUtils.api_map,
                cancel ? "favor/delete" : "favor/create"), answer(loader, null), error(loader), bean.toParams());
    }

    /**
     * Hands on the answer's value under key, or the whole answer.
     */
    private static HGLNet.SuccessResponseListener answer(final WeexUserDataLoader loader, final String key) {
        return new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    loader.onDataSuccess(key == null ? response : new JSONObject(response).getString(key));
                } catch (Exception e) {
                    loader.onDataError(response);
                }
            }
        };
    }

    private static HGLNet.ErrorResponseListener error(final WeexUserDataLoader loader) {
        return new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                JSONObject json = null;
                try {
                    json = new JSONObject(error);
                } catch (Exception e) {
                    // not a server error object
                }
                loader.onDataError(json != null && json.has("ErrorText") ? json.optString("ErrorText") : error);
            }
        };
    }
}
