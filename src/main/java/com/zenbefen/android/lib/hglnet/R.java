package com.zenbefen.android.lib.hglnet;

public final class R {

    public static final class string {
        public static final int core_net_request_error = 0x7f1001fc;

        private string() {
        }
    }

    private R() {
    }
}
