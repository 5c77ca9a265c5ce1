package com.zenbefen.android.factory.constants;

import android.graphics.Color;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class ModuleData {

    /**
     * The module's attrs/listBgColor, white when it is missing or no colour.
     */
    public static int getListBgColor(Map<String, Object> moduleData) {
        try {
            return Color.parseColor(ConfigureUtils.getMultiValue(moduleData, "attrs/listBgColor", "#FFFFFF"));
        } catch (IllegalArgumentException e) {
            return Color.WHITE;
        }
    }

    /**
     * The bottom menu's height in dp.
     */
    public static int getMenuHeight() {
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
    }
}
