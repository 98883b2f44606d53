/*
 * Opens the push screen's user card for a user tapped in the like ranking; the ranking gives only
 * an id, so the user number passed on is null.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.rank.LikeRankDialog;

/** A tap on a user of the like ranking opens the user's card. */
class LikeRankItemListener implements LikeRankDialog.Listener {

    final FullScreenPushActivity activity;

    LikeRankItemListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        activity.setupUserCard(userid, null);
    }
}
