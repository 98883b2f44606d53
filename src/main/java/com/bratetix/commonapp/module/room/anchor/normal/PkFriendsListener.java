/*
 * Turns the friend anchor picked in the friends dialog into a PK invite sent to that friend's room
 * number.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkFriendsDialog;

/** Invites the chosen friend anchor to a PK. */
class PkFriendsListener implements PkFriendsDialog.Listener {

    final FullScreenPushActivity activity;

    PkFriendsListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInvite(String roomnumber) {
        new PkRequests(activity).invite(roomnumber);
    }
}
