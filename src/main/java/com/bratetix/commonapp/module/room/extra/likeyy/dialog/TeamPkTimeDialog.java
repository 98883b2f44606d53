/*
 * Offers two buttons, agree and refuse; each dismisses the dialog before calling the matching
 * listener method. The request itself is not held here, so the listener must know which request is
 * being answered.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The other team asks to add PK time: agree or refuse. */
public class TeamPkTimeDialog extends ActionDialog {

    public interface Listener {
        void onAgree();

        void onRefuse();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void fill() {
        addButton(com.bratetix.commonapp.R.id.tv_time_agree, "Agree", () -> {
            dismiss();
            // There is no null check, so the listener must be set before a tap.
            listener.onAgree();
        });
        addButton(com.bratetix.commonapp.R.id.tv_time_refuse, "Refuse", () -> {
            dismiss();
            listener.onRefuse();
        });
    }

    public TeamPkTimeDialog(Context context) {
        super(context);
    }
}
