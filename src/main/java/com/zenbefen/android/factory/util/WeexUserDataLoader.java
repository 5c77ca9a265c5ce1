package com.zenbefen.android.factory.util;

/**
 * The outcome of a request about the signed-in user's data.
 */
public interface WeexUserDataLoader {
    void onDataSuccess(Object data);

    void onDataError(String error);
}
