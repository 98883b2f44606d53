/*
 * Opens the user's card from a like-rank tap with only the user id. The user number is passed as
 * null, so showUserCard has to work without it.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.rank.LikeRankDialog;

/** A tap on a user of the like rank opens the user's card. */
class LikeRankListener implements LikeRankDialog.Listener {

    private final FullScreenPullActivity activity;

    LikeRankListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        activity.showUserCard(userid, null);
    }
}
