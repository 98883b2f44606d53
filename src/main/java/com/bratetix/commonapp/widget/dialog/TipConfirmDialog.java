/*
 * Shows a message with one confirm button, which calls an optional listener and then closes the
 * dialog. setMessage only stores the message, and show writes it to the content view after
 * super.show.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

import lib.util.StringUtil;

public class TipConfirmDialog extends BaseDialog {

    private TextView confirmButton;

    private TextView contentView;

    /**
     * Applied in show, so set it before calling show; a change made while the dialog is showing is
     * not displayed until the next show.
     */
    private String message;

    private ConfirmListener listener;

    public TipConfirmDialog(@NonNull Context context) {
        super(context);
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    // The listener runs before cancel, and clicks from other ids are ignored.
                    listener.onConfirm();
                }
                cancel();
                break;
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        confirmButton = findViewById(R.id.tv_ok);
        contentView = findViewById(R.id.tv_content);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f,1.0f);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        if(confirmButton!=null){
            confirmButton.setOnClickListener(this);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void show() {
        super.show();
        // An empty or null message keeps the layout's text in the content view.
        if(!StringUtil.isEmptyOrNull(message)){
            contentView.setText(message);
        }
    }


    public static class ConfirmListener {
        public void onConfirm() {

        }
    }


    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_chat_group_tip);
    }
}
