/*
 * The chosen gift id is not read. The room's gift view is opened with show(0, 0), and the gift is
 * picked there.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.game.DaShangDialog;

/** Rewarding the anchor after a game win opens the gift panel. */
class DaShangDialogListener implements DaShangDialog.Listener {

    private final FullScreenPullActivity activity;

    DaShangDialogListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDaShang(String giftid) {
        activity.roomGiftView.show(0, 0);
    }
}
