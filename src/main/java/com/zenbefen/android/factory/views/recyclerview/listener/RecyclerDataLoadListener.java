package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads a list's pages: the first one on a refresh, else the next one.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener callBack, boolean isRefresh);
}
