/*
 * Passes each tap on the play request list to the activity with the user's id and number
 * unchanged, so it opens the same user card as the room's other lists.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the room's play request list opens the user's card. */
class WanListViewListener implements UserListPanel.Listener {

    private final FullScreenPullActivity activity;

    WanListViewListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.showUserCard(userid, usernumber);
    }
}
