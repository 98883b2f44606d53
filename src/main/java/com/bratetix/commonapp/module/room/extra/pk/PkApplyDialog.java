/*
 * Holds the incoming PK request set by setInfo and offers accept and refuse buttons. Either button
 * dismisses the dialog and then hands the same request object back to the listener, which decides
 * what to do with it.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;
import com.bratetix.live.entity.PKApplyInfo;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** Another anchor asks this anchor for a PK: accept or refuse. */
public class PkApplyDialog extends ActionDialog {

    public interface Listener {
        void onAccept(PKApplyInfo info);

        void onRefuse(PKApplyInfo info);
    }

    private Listener listener;
    private PKApplyInfo info;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInfo(PKApplyInfo info) {
        this.info = info;
    }

    @Override
    protected void fill() {
        addButton(com.bratetix.commonapp.R.id.tv_apply_accept, "Accept", () -> {
            dismiss();
            // The listener must be set before showing; the call has no null check.
            listener.onAccept(info);
        });
        addButton(com.bratetix.commonapp.R.id.tv_apply_refuse, "Refuse", () -> {
            dismiss();
            listener.onRefuse(info);
        });
    }

    public PkApplyDialog(Context context) {
        super(context);
    }
}
