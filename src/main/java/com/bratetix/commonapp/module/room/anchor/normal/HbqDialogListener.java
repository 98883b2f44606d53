/*
 * When the red-pack result dialog closes, the push screen shows its room views again; the info
 * handed to onClosed is not read.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.popup.redpack.HongBaoDialog;
import com.bratetix.live.entity.HBQInfo;

/** The room's views come back after the grabbed red pack was shown. */
class HbqDialogListener implements HongBaoDialog.Listener {

    final FullScreenPushActivity activity;

    HbqDialogListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed(HBQInfo info) {
        activity.showRoomView();
    }
}
