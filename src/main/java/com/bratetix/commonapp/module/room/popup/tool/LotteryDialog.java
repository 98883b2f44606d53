/*
 * An action dialog with Start and Stop buttons. Each calls its Listener method and then closes the
 * dialog, the reverse of the order RoomShareDialog and InteractDialog use.
 */
package com.bratetix.commonapp.module.room.popup.tool;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The lottery tool: starts or stops the room's lottery game. */
public class LotteryDialog extends ActionDialog {

    public interface Listener {
        void onStart();

        void onStop();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void fill() {
        addButton(com.bratetix.commonapp.R.id.tv_lottery_start, "Start", () -> {
            // A listener must be set before a tap, because it is called without a check.
            listener.onStart();
            dismiss();
        });
        addButton(com.bratetix.commonapp.R.id.tv_lottery_stop, "Stop", () -> {
            listener.onStop();
            dismiss();
        });
    }

    public LotteryDialog(Context context) {
        super(context);
    }
}
