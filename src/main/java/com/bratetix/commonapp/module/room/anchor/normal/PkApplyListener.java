/*
 * Answers a PK invite: accepting posts a request to the server through PkRequests, refusing goes
 * over the running room service to the inviting room.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.live.entity.PKApplyInfo;

/** Accepting a PK invite asks the server to start it; refusing tells the other room. */
class PkApplyListener implements PkApplyDialog.Listener {

    final FullScreenPushActivity activity;

    PkApplyListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept(PKApplyInfo info) {
        new PkRequests(activity).accept(info.from);
    }

    @Override
    public void onRefuse(PKApplyInfo info) {
        // A refusal goes out only while the room service runs; otherwise nothing is sent. The
        // invite's time is handed back with the refusal along with this room's number.
        if (RoomService.isRunning()) {
            RoomService.getInstance().refusePkApply(info.from, activity.getRoomNumber(), info.time);
        }
    }
}
