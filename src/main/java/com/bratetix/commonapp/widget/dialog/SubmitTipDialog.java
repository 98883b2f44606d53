/*
 * Shows a submit tip whose OK button notifies an optional listener and then closes the dialog.
 * Only the OK view gets a click listener, set in onSetListener once onFindView has found it.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

public class SubmitTipDialog extends BaseDialog {

    private TextView okView;
    private OnSubmitConfirmListener listener;

    public SubmitTipDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(OnSubmitConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    // The listener runs before cancel, so it sees the dialog still open.
                    listener.onSubmit();
                }
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        okView = findViewById(R.id.tv_ok);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f, 0.0f);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_submit_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        if (okView != null) {
            okView.setOnClickListener(this);
        }
    }

    /**
     * Has an empty default, so callers subclass it and override onSubmit.
     */
    public static class OnSubmitConfirmListener {
        public void onSubmit() {

        }
    }
}
