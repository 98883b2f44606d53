/*
 * After an invite is sent, the user number is not read. The activity just reloads its room state.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkInviteDialog;

/** A PK invitation sent: the room state refreshes. */
class PkInviteListener implements PkInviteDialog.Listener {

    private final FullScreenPullActivity activity;

    PkInviteListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInvite(String usernumber) {
        activity.refreshRoomState();
    }
}
