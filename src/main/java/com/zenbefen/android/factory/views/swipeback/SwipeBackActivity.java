package com.zenbefen.android.factory.views.swipeback;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * A screen that a swipe to the right closes, unless its swipe-back layout is disabled. A screen
 * may give no layout at all; the swipe then always applies.
 */
public class SwipeBackActivity extends BaseSimpleActivity {
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnabled(enable);
    }

    /**
     * Closes the screen as a swipe back does.
     */
    public void scrollToFinishActivity() {
        finish();
    }

    @Override
    protected void left2Right() {
        SwipeBackLayout layout = getSwipeBackLayout();
        if (layout == null || layout.isEnabled()) {
            super.left2Right();
        }
    }
}
