/*
 * Inflates the more layout with camera, photos and cancel entries. All three go to one click
 * handler, which closes the dialog and then tells the listener which choice was tapped.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * The picture source choice: camera or photos, told to the listener; then it closes.
 */
public class MoreDialog extends BaseDialog {

    public interface Listener {
        void onCamera();

        void onPhoto();
    }

    private Listener listener;

    public MoreDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_more);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base dialog's click handling runs before dismissal.
        super.onClick(v);
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_camera) {
            listener.onCamera();
        } else if (v.getId() == R.id.tv_photo) {
            listener.onPhoto();
        }
    }
}
