package com.zenbefen.android.factory.constants;

public class ModWeexConstants {
    /**
     * Set by pages; slide-back applies only while it converts to true.
     */
    public static String ALLOW_SLIDE_BACK = "0";
    public static boolean isMainTab = false;
    /**
     * Fragment argument naming a Weex sub-module.
     */
    public static final String WEEX_SUBMODULE = "weex_submodule";
}
