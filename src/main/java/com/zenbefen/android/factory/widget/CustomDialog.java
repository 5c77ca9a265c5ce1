/*
 * Builds a titled dialog entirely in code: a white vertical panel holds a centered title above a
 * horizontal row of buttons. Callers set the title and add buttons in any order after
 * construction. Each button takes an equal share of the row's width, and a tap runs the caller's
 * listener before closing the dialog.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.util.SizeUtils;

/**
 * A dialog with a title and a row of buttons; each button closes it after its listener ran.
 */
public class CustomDialog extends Dialog {
    private final TextView title;
    private final LinearLayout buttons;

    public CustomDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView below, because Android
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This is 16 dp in pixels, for example 32 px at density 2.0. The panel's bottom edge gets
        // half of it.
        int padding = SizeUtils.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding / 2);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(17);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 0, 0, padding);
        root.addView(title);
        buttons = new LinearLayout(context);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * A String argument picks this overload, which writes the dialog's own title view because the
     * window title is turned off. A CharSequence argument still goes to Dialog.setTitle.
     */
    public void setTitle(String text) {
        title.setText(text);
    }

    public void addButton(String label, final View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed. The button then only closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        // A width of 0 with weight 1 splits the row evenly, so three buttons each get a third.
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
