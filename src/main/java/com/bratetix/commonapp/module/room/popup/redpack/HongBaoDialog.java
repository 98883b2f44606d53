/*
 * An action dialog that shows the grabbed amount and an OK button. The button closes the dialog
 * and hands the same info back to the listener's onClosed.
 */
package com.bratetix.commonapp.module.room.popup.redpack;

import android.content.Context;
import com.bratetix.live.entity.HBQInfo;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** What the anchor grabbed from a red pack. */
public class HongBaoDialog extends ActionDialog {

    public interface Listener {
        void onClosed(HBQInfo info);
    }

    private Listener listener;
    private HBQInfo info;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInfo(HBQInfo info) {
        this.info = info;
    }

    @Override
    protected void fill() {
        // Without info the text line is empty, and onClosed then receives null.
        addText(info == null ? "" : "You got " + info.getGet());
        addButton(com.bratetix.commonapp.R.id.tv_hongbao_ok, "OK", () -> {
            dismiss();
            listener.onClosed(info);
        });
    }

    public HongBaoDialog(Context context) {
        super(context);
    }
}
