/*
 * Turns the anchor picked in the PK list into a PK invite sent to that anchor's room.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllDialog;
import com.bratetix.commonapp.module.room.dialog.pk.all.PkAllListData;

/** Invites the chosen anchor of the PK list. */
class PkAllListener implements PkAllDialog.Listener {

    final FullScreenPushActivity activity;

    PkAllListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPkWith(PkAllListData.Item anchor) {
        // A new PkRequests per tap; only the picked anchor's room number is sent as the other
        // room.
        new PkRequests(activity).invite(anchor.roomnumber);
    }
}
