/*
 * When the beauty dialog closes, this listener calls back into the push screen to show its room
 * views again.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.DialogInterface;

/** The room's views come back when the beauty dialog closes. */
class BeautyDialogDismissListener implements DialogInterface.OnDismissListener {

    final FullScreenPushActivity activity;

    BeautyDialogDismissListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whatever closed the dialog.
        activity.showRoomView();
    }
}
