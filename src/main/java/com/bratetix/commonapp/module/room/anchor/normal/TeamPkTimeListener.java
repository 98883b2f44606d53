/*
 * Sends the anchor's answer to a request for more team PK time over the room service: true for
 * agree, false for refuse.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TeamPkTimeDialog;

/** The answer to the other team's request to add PK time goes to the room. */
class TeamPkTimeListener implements TeamPkTimeDialog.Listener {

    final FullScreenPushActivity activity;

    TeamPkTimeListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        // Both answers go out only while the room service runs; if it has stopped, the answer is
        // dropped with nothing shown.
        if (RoomService.isRunning()) {
            RoomService.getInstance().answerTimeAdd(true);
        }
    }

    @Override
    public void onRefuse() {
        if (RoomService.isRunning()) {
            RoomService.getInstance().answerTimeAdd(false);
        }
    }
}
