/*
 * Shows the caller's tip above two buttons. Each button closes the dialog and then tells the
 * listener whether to pay or leave.
 */
package com.bratetix.commonapp.module.room.dialog.paymode;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room turned to paid watching: its tip, and pay to stay or leave the room. */
public class PayBeginDialog extends ActionDialog {

    public interface Listener {
        void onPay();

        void onLeave();
    }

    private Listener listener;
    private String tip;

    public PayBeginDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    protected void fill() {
        // setTip and setListener must run before the content is filled and before a tap, since
        // both are used directly.
        addText(tip);
        addButton(R.id.tv_pay_ok, getContext().getString(R.string.payroom_pay), () -> {
            dismiss();
            listener.onPay();
        });
        addButton(R.id.tv_pay_leave, getContext().getString(R.string.payroom_leave), () -> {
            dismiss();
            listener.onLeave();
        });
    }
}
