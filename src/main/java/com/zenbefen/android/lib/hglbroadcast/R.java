package com.zenbefen.android.lib.hglbroadcast;

public final class R {

    public static final class string {
        public static final int app_name = 0x7f100116;

        private string() {
        }
    }

    private R() {
    }
}
