package com.zenbefen.android.factory.views.swipeback;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer of a swipe-back screen; while it is disabled, swiping does not close the screen.
 */
public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }
}
