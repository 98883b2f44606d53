/*
 * Inflates the cover-pick layout and sends both choices to one click handler. The handler closes
 * the dialog and then tells the listener whether the camera or the gallery was tapped.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * Asks where a cover picture comes from: the camera or the gallery.
 */
public class CoverPickDialog extends BaseDialog {

    public interface Listener {
        void onCamera();

        void onGallery();
    }

    private Listener listener;

    public CoverPickDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_cover_pick);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_cover_camera).setOnClickListener(this);
        findViewById(R.id.tv_cover_gallery).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closes on every tap, even without a listener; this handler does not call the base
        // dialog's onClick.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.tv_cover_camera) {
            listener.onCamera();
        } else if (v.getId() == R.id.tv_cover_gallery) {
            listener.onGallery();
        }
    }
}
