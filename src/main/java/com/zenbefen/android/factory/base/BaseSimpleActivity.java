/*
 * Sets up what every screen shares in onCreate: the module sign from the intent, that module's
 * config and "api" map, the private app.db database, the request helper and an action bar.
 * setContentView puts a subclass's layout under that bar, so subclasses call it after
 * super.onCreate. Each touch also passes a fling detector that turns a long rightward swipe into
 * left2Right.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.actionbar.HGLActionBar;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

/**
 * Base of the app's screens. The screen belongs to the module named by the intent extra "sign";
 * its content sits below an action bar, and a swipe to the right goes back.
 */
public class BaseSimpleActivity extends Activity {
    protected HGLActionBar actionBar;
    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, Object> module_data;
    protected Map<String, Object> api_data;
    protected SQLiteDatabase fdb;
    protected DataRequestUtil mDataRequestUtil;
    private GestureDetector swipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        mLayoutInflater = LayoutInflater.from(this);
        sign = getIntent().getStringExtra("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // Null when the module has no config or its config has no "api" entry; the cast is
        // unchecked.
        api_data = (Map<String, Object>) (module_data == null ? null : module_data.get("api"));
        // Each screen opens its own handle, which onDestroy closes again.
        fdb = openOrCreateDatabase("app.db", MODE_PRIVATE, null);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        actionBar = new HGLActionBar(this);
        initActionBar();
    }

    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_selector);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionBar);
        // Inflating against root gives the layout params, but attachToRoot is false and the
        // explicit params win: height 0 with weight 1 lets the content fill the height left under
        // the action bar.
        root.addView(mLayoutInflater.inflate(layoutResID, root, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /**
     * A subscriber's handler for app events; screens that register with EventUtil override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    public void showToast(int resId, int duration) {
        CustomToast.showToast(mContext, getString(resId), duration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector is built on the first touch and then kept.
        if (swipeDetector == null) {
            swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                    float dx = up.getX() - down.getX();
                    // A fling counts only when it moves right by more than 100 dp and its vertical
                    // drift stays below half that distance: with dp2px(100) at 200 px, dx 250 with
                    // dy 100 goes back (100 < 125), while dy 130 does not.
                    if (dx > SizeUtils.dp2px(100) && Math.abs(up.getY() - down.getY()) < dx / 2) {
                        left2Right();
                        return true;
                    }
                    return false;
                }
            });
        }
        swipeDetector.onTouchEvent(event);
        // The detector only watches; the event always goes on to the views as usual.
        return super.dispatchTouchEvent(event);
    }

    /**
     * A swipe from left to right: the screen closes.
     */
    protected void left2Right() {
        finish();
    }

    /**
     * Answers still due to the screen are dropped, as they would write to its closed database.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are cancelled before the database is closed.
        mDataRequestUtil.cancel(this);
        fdb.close();
    }
}
