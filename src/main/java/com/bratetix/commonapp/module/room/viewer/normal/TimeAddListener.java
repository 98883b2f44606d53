/*
 * Both answers to the team PK time dialog take the same path: agreeing or refusing only makes the
 * activity refresh its room state.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.dialog.TeamPkTimeDialog;

/** The team PK time request answered: the room state refreshes. */
class TimeAddListener implements TeamPkTimeDialog.Listener {

    private final FullScreenPullActivity activity;

    TimeAddListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree() {
        activity.refreshRoomState();
    }

    @Override
    public void onRefuse() {
        activity.refreshRoomState();
    }
}
