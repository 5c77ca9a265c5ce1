/*
 * Mutable static fields that other code reads and writes directly, with no locking. CUSTOMER_ID
 * and CUSTOMER_KEY come from config when the class loads. The user and location fields start as
 * "", WIDTH and HEIGHT as 0 and FILE_PATH as null until something assigns them.
 * Util.getRequestHeader reads CUSTOMER_ID and SETTING_USER_TOKEN each time it builds headers.
 */
package com.zenbefen.android.factory.variable;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The app's state: the screen, the signed-in user and the last known location.
 */
public class Variable {
    public static int DEFAULT_COUNT = 20;
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Where downloads are saved, ending with "/".
     */
    public static String FILE_PATH;

    public static String CUSTOMER_ID = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/custom_appid", "");
    public static String CUSTOMER_KEY = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/custom_appkey", "");

    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static String IDENTITY_VERIFICATION_ISVERIFY = "";
    public static String USER_IDENTIFICATION = "";
    public static String USER_REAL_NAME = "";

    public static String LAT = "";
    public static String LNG = "";
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";
    public static String LOCATION_ADDRESS = "";
}
