/*
 * Opens the push screen's user card for a user tapped in the gift ranking; the ranking gives only
 * an id, so the user number is null.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.popup.tool.RankDialog;

/** A tap on a user of the gift ranking opens the user's card. */
class RankListener implements RankDialog.Listener {

    final FullScreenPushActivity activity;

    RankListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        activity.setupUserCard(userid, null);
    }
}
