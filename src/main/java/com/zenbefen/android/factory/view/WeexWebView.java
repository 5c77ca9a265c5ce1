/*
 * A WebView that swallows long presses and builds its own click from raw touches: a press counts
 * as a click only if the finger's total travel stays under 50 pixels on both axes.
 * setOnClickListener keeps the listener here instead of passing it to View, so it fires only from
 * the touch listener set up in the constructor.
 */
package com.zenbefen.android.factory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;

public class WeexWebView extends WebView {

    private View.OnClickListener onClickListener;
    private static float DownX = 0, DownY = 0;
    private static float moveX, moveY;//记录下滑的距离

    public WeexWebView(Context context) {
        super(context);
        initListener();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        this.onClickListener = l;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        // Returning true consumes the long press, so the WebView does nothing with it.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        setLongClickable(false);

        setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DownX = event.getX();
                        DownY = event.getY();
                        moveX = 0;
                        moveY = 0;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        //计算出滑动的距离
                        moveX += Math.abs(event.getX() - DownX);
                        // Distances add up per move event, so back-and-forth movement also counts
                        // toward the limit.
                        moveY += Math.abs(event.getY() - DownY);

                        //在每次滑动完后，重置初始化
                        //初始化摁下的位置
                        DownX = event.getX();
                        DownY = event.getY();

                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起的时候判断移动的旅歌是否大于某个值，比如50,若大于则不触发OnClick事件，若小于则触发OnClick事件
                        if (moveX >= 50 || moveY >= 50) {
                            // A drag returns false so the WebView still handles the scroll.
                            return false;
                        } else {
                            if (onClickListener != null) {
                                onClickListener.onClick(v);
                            }
                            // A tap is consumed after the stored listener has been called.
                            return true;
                        }
                }
                return false;
            }
        });
    }
}
