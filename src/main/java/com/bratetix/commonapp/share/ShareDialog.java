/*
 * Inflates the gender layout with two tappable choices. Both choices go to one click handler,
 * which closes the dialog and then tells the listener which gender was picked.
 */
package com.bratetix.commonapp.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * A choice between the two genders ("1" male, "2" female), told to the listener; then it closes.
 */
public class ShareDialog extends BaseDialog {

    public interface Listener {
        void onChoose(String gender);
    }

    private Listener listener;

    public ShareDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_gender);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_male).setOnClickListener(this);
        findViewById(R.id.tv_female).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base dialog's click handling runs first, and the dialog is dismissed before the
        // callback, so the listener always sees it closed.
        super.onClick(v);
        dismiss();
        if (listener != null) {
            // Any view other than the male choice yields "2". Without a listener, a tap only
            // closes the dialog.
            listener.onChoose(v.getId() == R.id.tv_male ? "1" : "2");
        }
    }
}
