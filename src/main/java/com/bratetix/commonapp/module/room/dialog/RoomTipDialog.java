/*
 * Shows a tip from a layout and reports which of two buttons was tapped. The text is set when
 * views are initialised, and both buttons route to the dialog's own onClick. That click closes the
 * dialog before any callback runs.
 */
package com.bratetix.commonapp.module.room.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * A tip with confirm and cancel; the dialog closes, then the listener hears the choice.
 */
public class RoomTipDialog extends BaseDialog {

    /**
     * A class with empty bodies rather than an interface, so a caller overrides only the choice it
     * cares about.
     */
    public static class Listener {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }

    private Listener listener;
    private String tip;

    public RoomTipDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_room_tip);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        // A null tip leaves whatever text the layout already gives tv_tip.
        if (tip != null) {
            ((TextView) findViewById(R.id.tv_tip)).setText(tip);
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than tv_yes, including tv_no, counts as cancel.
        if (v.getId() == R.id.tv_yes) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
