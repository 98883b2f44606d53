/*
 * Displays a single message with one button, and a click closes the dialog. The message can be
 * supplied before or after the views exist: setMessage writes to the text view once it has been
 * found, and afterOnCreate applies a message that was set earlier.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

import lib.util.StringUtil;

public class SimpleTipDialog extends BaseDialog {

    private TextView yesButton;
    private TextView tipView;
    private String message;

    public SimpleTipDialog(@NonNull Context context) {
        super(context);
    }

    public SimpleTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SimpleTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // An empty or null message leaves the layout's default text.
        if(!StringUtil.isEmptyOrNull(message)){
            tipView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if(tipView!=null){
            tipView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                break;
        }
        // Only the yes button has this click listener, and the dialog closes whatever the id;
        // nothing is reported to the caller.
        cancel();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        yesButton = findViewById(R.id.tv_yes);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_tip_common);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        yesButton.setOnClickListener(this);
    }
}
