/*
 * Sends a PK invite for the given user number through a new PkRequests bound to the push screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.pk.PkInviteDialog;

/** Invites the anchor of the given user number to a PK. */
class FullScreenPkInviteListener implements PkInviteDialog.Listener {

    final FullScreenPushActivity activity;
    final boolean show;

    FullScreenPkInviteListener(FullScreenPushActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public void onInvite(String usernumber) {
        // Each invite creates its own PkRequests object, so no request state carries over between
        // invites.
        new PkRequests(activity).invite(usernumber);
    }
}
