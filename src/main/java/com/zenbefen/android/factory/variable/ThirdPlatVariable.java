/*
 * Read from config when the class loads, with "" passed as the lookup's default.
 */
package com.zenbefen.android.factory.variable;

import com.zenbefen.android.factory.util.ConfigureUtils;

public class ThirdPlatVariable {
    public static String WEIXIN_APP_ID = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/weixin_app_id", "");
}
