/*
 * Two-button dialog. Both buttons route to onClick, which tells the optional listener which one
 * was pressed and then always dismisses the dialog.
 */
package com.bratetix.commonapp.module.user.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * A user's menu: confirm or cancel, each told to the listener, then the menu closes.
 */
public class UserDialog extends BaseDialog {

    /**
     * A class rather than an interface, so callers override only the callback they need; both
     * default to doing nothing.
     */
    public static class Listener {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    private Listener listener;

    public UserDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_user);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a listener the click still closes the dialog.
        if (listener != null) {
            if (v.getId() == R.id.tv_yes) {
                listener.onConfirm();
            } else {
                listener.onCancel();
            }
        }
        dismiss();
    }
}
