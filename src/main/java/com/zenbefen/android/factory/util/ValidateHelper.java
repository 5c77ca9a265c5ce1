package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ValidateHelper {

    /**
     * Whether a server answer is data: JSON that is not an error object ({"ErrorCode",
     * "ErrorText"}). With showError the error's text is shown.
     */
    public static boolean isValidData(Activity activity, String response, boolean showError) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            Object value = new JSONTokener(response).nextValue();
            if (value instanceof JSONObject && ((JSONObject) value).has("ErrorCode")) {
                if (showError) {
                    CustomToast.showToast(activity, ((JSONObject) value).optString("ErrorText"));
                }
                return false;
            }
            return value instanceof JSONObject || value instanceof org.json.JSONArray;
        } catch (Exception e) {
            return false;
        }
    }
}
