/*
 * Answers the room's share prompt. OK builds a plain-text send intent whose text is the share host
 * joined with the room number, and lets the system chooser pick the app; cancel does nothing.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.room.menu.dialog.RoomShareDialog;

/** The share prompt: OK shares the room's page. */
class ShareDialogListener implements RoomShareDialog.Listener {

    private final FullScreenPullActivity activity;

    ShareDialogListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, ApiUrls.roomShareHost + activity.roomNumber);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void onCancel() {
    }
}
