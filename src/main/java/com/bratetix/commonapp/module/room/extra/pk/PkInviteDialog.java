/*
 * Offers one button whose label names the stored user number; a tap dismisses the dialog and
 * passes that number to the listener.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** Invites the anchor with this user number to a PK. */
public class PkInviteDialog extends ActionDialog {

    public interface Listener {
        void onInvite(String usernumber);
    }

    private Listener listener;
    private String userNumber;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    @Override
    protected void fill() {
        // A null number shows as an empty string in the label, but the listener still receives
        // null.
        addButton(com.bratetix.commonapp.R.id.tv_pk_invite, "Invite " + (userNumber == null ? "" : userNumber) + " to a PK", () -> {
            dismiss();
            listener.onInvite(userNumber);
        });
    }

    public PkInviteDialog(Context context) {
        super(context);
    }
}
