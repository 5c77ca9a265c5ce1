package com.zenbefen.android.factory.constants;

public class Constants {
    /**
     * Fragment argument: the height of the bottom menu, in dp.
     */
    public static final String MENU_HEIGHT = "menu_height";
}
