/*
 * Holds the play request set by setInfo and shows accept and refuse buttons. Each button dismisses
 * the dialog first and then returns the same request object to the listener.
 */
package com.bratetix.commonapp.module.room.extra.wan.anchor;

import android.content.Context;
import com.bratetix.live.entity.WanApplyInfo;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** A viewer asks to play with the anchor: agree or refuse. */
public class WanApplyDialog extends ActionDialog {

    public interface Listener {
        void onAccept(WanApplyInfo info);

        void onRefuse(WanApplyInfo info);
    }

    private Listener listener;
    private WanApplyInfo info;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInfo(WanApplyInfo info) {
        this.info = info;
    }

    @Override
    protected void fill() {
        addButton(com.bratetix.commonapp.R.id.tv_apply_accept, "Accept", () -> {
            dismiss();
            // The listener has no null check, so it must be set before a tap. info is passed as
            // stored, which is null if setInfo was never called.
            listener.onAccept(info);
        });
        addButton(com.bratetix.commonapp.R.id.tv_apply_refuse, "Refuse", () -> {
            dismiss();
            listener.onRefuse(info);
        });
    }

    public WanApplyDialog(Context context) {
        super(context);
    }
}
