package com.zenbefen.android.factory.util.newsfeed;

/**
 * The news feed's answer: the item's JSON, or the error.
 */
public interface INewsFeedsCallBack {
    void onResponseSuccess(String json);

    void onResponseError(String msg);
}
