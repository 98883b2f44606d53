/*
 * Shows a yes/no confirmation in the dialog_icon_tip layout, with text supplied by setContentText.
 * The two hook overrides set the layout and find the text view and both buttons. Every tap closes
 * the dialog, and only yes calls the listener.
 */
package com.bratetix.commonapp.module.dynamic.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * Asks the user to confirm a chat setting; the yes button tells the listener.
 */
public class ChatSettingDialog extends BaseDialog {

    /**
     * A class with an empty onConfirm, so callers override only that method.
     */
    public static class OnConfirmListener {
        public void onConfirm() {
        }
    }

    private String contentText;
    private OnConfirmListener listener;
    private TextView contentView;

    public ChatSettingDialog(Context context) {
        super(context);
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_icon_tip);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        contentView = findViewById(R.id.tv_des);
        findViewById(R.id.tv_yes).setOnClickListener(this);
        findViewById(R.id.tv_no).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // The text is copied into the view on each show, so setContentText while the dialog is
        // showing changes nothing until the next show.
        contentView.setText(contentText);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both buttons route here; only yes with a listener set confirms, and either button then
        // dismisses.
        if (v.getId() == R.id.tv_yes && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }
}
