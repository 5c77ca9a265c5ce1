/*
 * A dialog whose single SeekBar maps 0–255 onto the window's screenBrightness of 0–1, starting
 * from the current value and writing each change straight back to the window attributes.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.zenbefen.android.util.SizeUtils;

/**
 * A popup with a slider that sets the screen brightness of the activity's window.
 */
public class BrightnessPopWindow extends Dialog {

    /**
     * context must be an Activity; the casts throw ClassCastException otherwise.
     */
    public BrightnessPopWindow(final Context context) {
        super(context);
        SeekBar slider = new SeekBar(context);
        slider.setMax(255);
        int padding = SizeUtils.dp2px(24);
        slider.setPadding(padding, padding, padding, padding);
        float current = ((Activity) context).getWindow().getAttributes().screenBrightness;
        // A negative brightness means the window follows the system setting, so the slider starts
        // at 128; otherwise 0.5 gives (int) 127.5 = 127.
        slider.setProgress(current < 0 ? 128 : (int) (current * 255));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                // Progress 0 is raised to 1, so the lowest value is 1/255 ≈ 0.004 and brightness
                // never reaches 0; 255 gives 1.0.
                params.screenBrightness = Math.max(progress, 1) / 255f;
                ((Activity) context).getWindow().setAttributes(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setContentView(slider);
    }
}
