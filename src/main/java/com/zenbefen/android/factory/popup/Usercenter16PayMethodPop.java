/*
 * A dialog whose body is rebuilt on every show: show clears the layout and calls fill, and each
 * pay button calls BillingService.pay, dismisses the dialog, then reports the result. Subclasses
 * replace fill and reuse addLine and addPayButton, so every button takes the same pay-and-report
 * path. setPayInfo must come before show for its values to appear; the listener is read only when
 * a button is clicked.
 */
package com.zenbefen.android.factory.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.stub.billing.BillingService;

/**
 * The payment popup: shows what is paid and pays it through the payment service. The listener
 * hears "1" when it was paid, else "0".
 */
public class Usercenter16PayMethodPop extends Dialog {
    private final LinearLayout content;
    private DoNextListener listener;
    private String target;
    private int id;
    private String price;

    public Usercenter16PayMethodPop(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = SizeUtils.dp2px(16);
        content.setPadding(padding, padding, padding, padding);
        setContentView(content);
    }

    public void setDoNextListener(DoNextListener listener) {
        this.listener = listener;
    }

    public void setPayInfo(String target, int id, String price) {
        this.target = target;
        this.id = id;
        this.price = price;
    }

    @Override
    public void show() {
        // Clearing first keeps repeated shows from stacking duplicate lines and buttons.
        content.removeAllViews();
        fill();
        super.show();
    }

    /**
     * Puts what is paid and the pay buttons in the popup.
     */
    protected void fill() {
        // Without setPayInfo, target prints as null and id as 0, giving "null #0".
        addLine(target + " #" + id);
        // The item sent to billing is target:id, so target "vip" with id 7 gives "vip:7"; the
        // amount is price exactly as given.
        addPayButton("支付 ¥" + price, target + ":" + id, price);
    }

    protected void addLine(String text) {
        TextView line = new TextView(getContext());
        line.setTextColor(Color.BLACK);
        line.setText(text);
        content.addView(line);
    }

    protected void addPayButton(String label, final String item, final String amount) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean paid = BillingService.pay(item, amount);
                // The dialog closes whether or not the payment went through.
                dismiss();
                // With no listener the payment result is dropped.
                if (listener != null) {
                    listener.doNext(paid ? "1" : "0");
                }
            }
        });
        content.addView(button);
    }
}
