package com.zenbefen.android.factory.variable;

public class Mix12Variable {
    /**
     * The id of the news being read aloud.
     */
    public static String currentListenId = "";
}
