package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * How a login ended. Cancel and failure may be left unhandled.
 */
public interface ILoginListener {
    void onLoginSuccess(Context context);

    default void onLoginCancel(Context context) {
    }

    default void onLoginFailure(Context context) {
    }
}
