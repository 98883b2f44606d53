/*
 * Keeps the push screen and the invited user's id for handling the share dialog's ok and cancel
 * answers to a mic invitation.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.menu.dialog.RoomShareDialog;

/** The answer to an invitation to a mic from the user userid. */
class MicInviteListener implements RoomShareDialog.Listener {

    final FullScreenPushActivity activity;
    /**
     * The user the invitation is about, fixed at construction.
     */
    final String userid;

    MicInviteListener(FullScreenPushActivity activity, String userid) {
        this.activity = activity;
        this.userid = userid;
    }

    @Override
    public void onOk() {
    }

    @Override
    public void onCancel() {
    }
}
