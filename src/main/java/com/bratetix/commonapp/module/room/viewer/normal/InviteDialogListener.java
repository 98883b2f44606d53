/*
 * OK starts streaming under the activity's roomNumber as it stands when the button is pressed.
 * Cancelling does nothing, so the viewer keeps watching as before.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.menu.dialog.RoomShareDialog;

/** The anchor's invitation onto the mic: OK switches this viewer from pulling to pushing. */
class InviteDialogListener implements RoomShareDialog.Listener {

    private final FullScreenPullActivity activity;
    private final String userid;

    InviteDialogListener(FullScreenPullActivity activity, String userid) {
        this.activity = activity;
        this.userid = userid;
    }

    @Override
    public void onOk() {
        activity.startStreaming(activity.roomNumber);
    }

    @Override
    public void onCancel() {
    }
}
