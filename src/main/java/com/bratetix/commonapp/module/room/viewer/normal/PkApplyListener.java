/*
 * Accepting and refusing a PK application both reload the activity's room state. The application
 * info is not read, so the refreshed state alone shows the outcome.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkApplyDialog;
import com.bratetix.live.entity.PKApplyInfo;

/** A PK application answered: the room state refreshes. */
class PkApplyListener implements PkApplyDialog.Listener {

    private final FullScreenPullActivity activity;

    PkApplyListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept(PKApplyInfo info) {
        activity.refreshRoomState();
    }

    @Override
    public void onRefuse(PKApplyInfo info) {
        activity.refreshRoomState();
    }
}
