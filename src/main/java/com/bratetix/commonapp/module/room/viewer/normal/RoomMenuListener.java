/*
 * Forwards the menu's share option to the activity's share dialog, the same one that the interact
 * and more dialogs open.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.menu.RoomMenuDialog;

/** The room menu's share opens the share prompt. */
class RoomMenuListener implements RoomMenuDialog.Listener {

    private final FullScreenPullActivity activity;

    RoomMenuListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare() {
        activity.showShareDialog();
    }
}
