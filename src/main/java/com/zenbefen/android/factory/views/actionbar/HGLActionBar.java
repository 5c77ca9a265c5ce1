/*
 * Builds a white top bar in code, 48 dp high: a back icon hidden until setBackView gives it an
 * image, and a centred black title. The back click casts the constructor's context to Activity, so
 * a bar built with any other context throws ClassCastException on that tap.
 */
package com.zenbefen.android.factory.views.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.util.SizeUtils;

/**
 * The bar at the top of a screen: a title and, once set, a back button that goes back.
 */
public class HGLActionBar extends RelativeLayout {
    private final TextView title;
    private final ImageView back;

    public HGLActionBar(final Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        int height = SizeUtils.dp2px(48);
        back = new ImageView(context);
        back.setVisibility(GONE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).onBackPressed();
            }
        });
        // A square box, 48 dp on each side, at the top left, where RelativeLayout places a child
        // that has no rules.
        addView(back, new LayoutParams(height, height));
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        // Centred across the whole bar, so the back icon does not shift the title.
        params.addRule(CENTER_HORIZONTAL);
        title.setGravity(android.view.Gravity.CENTER);
        addView(title, params);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackView(int drawableRes) {
        back.setImageResource(drawableRes);
        back.setVisibility(VISIBLE);
    }

    public void setHide_actionBar(boolean hide) {
        // GONE also frees the bar's space in the parent layout, unlike INVISIBLE.
        setVisibility(hide ? GONE : VISIBLE);
    }
}
