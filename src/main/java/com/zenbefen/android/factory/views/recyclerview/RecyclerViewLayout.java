package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * A paged list. While paging is on, a footer ends the list; tapping it or scrolling to it loads
 * the next page. A failure view takes the list's place when loading failed with nothing shown.
 * Pulling down from the list's top, or on the failure view, loads the first page again.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener {
    private final ListView list;
    private final TextView footer;
    private final TextView failure;
    private RecyclerDataLoadListener loadListener;
    private boolean loading;
    /**
     * Where a drag that may pull the list down began, or -1.
     */
    private float pullFrom = -1;

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        addView(list);
        failure = label(R.string.load_failed);
        addView(failure);
        failure.setVisibility(GONE);
        footer = label(R.string.load_more);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (visible > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    private TextView label(int resId) {
        TextView view = new TextView(getContext());
        view.setText(resId);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, Util.toDip(14), 0, Util.toDip(14));
        return view;
    }

    public void setAdapter(ListAdapter adapter) {
        list.setAdapter(adapter);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Turns paging on or off: the footer is there only while it is on.
     */
    public void setPullLoadEnable(boolean enable) {
        list.removeFooterView(footer);
        if (enable) {
            list.addFooterView(footer);
        }
    }

    /**
     * Loads the first page again, the list in place of the failure view.
     */
    public void startRefresh() {
        showData(true);
        loading = true;
        loadListener.onLoadMore(this, true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pullFrom = failure.getVisibility() == VISIBLE || !list.canScrollVertically(-1) ? event.getY() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pullFrom >= 0
                && event.getY() - pullFrom > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            pullFrom = -1;
            startRefresh();
        }
        return super.dispatchTouchEvent(event) || pullFrom >= 0;
    }

    private void loadMore() {
        if (!loading && list.getFooterViewsCount() > 0) {
            loading = true;
            loadListener.onLoadMore(this, false);
        }
    }

    /**
     * Ends loading; with show, the list is shown in place of the failure view.
     */
    public void showData(boolean show) {
        loading = false;
        if (show) {
            list.setVisibility(VISIBLE);
            failure.setVisibility(GONE);
        }
    }

    /**
     * Ends loading and shows the failure view in place of the list.
     */
    public void showFailure() {
        loading = false;
        list.setVisibility(GONE);
        failure.setVisibility(VISIBLE);
    }

    /**
     * Scrolls the list, not this frame: to y pixels below its top.
     */
    @Override
    public void scrollTo(int x, int y) {
        list.setSelectionFromTop(0, -y);
    }
}
