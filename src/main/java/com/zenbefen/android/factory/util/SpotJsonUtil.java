package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpotBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class SpotJsonUtil {

    /**
     * The spots of a JSON array text, or null when the text is no array of objects.
     */
    public static ArrayList<SpotBean> getSpotList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<SpotBean> spots = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject spot = array.getJSONObject(i);
                spots.add(new SpotBean(spot.optString("id"), spot.optString("title"), spot.optString("brief")));
            }
            return spots;
        } catch (JSONException e) {
            return null;
        }
    }
}
