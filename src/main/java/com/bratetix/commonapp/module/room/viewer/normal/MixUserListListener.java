/*
 * Forwards a tap on a mixed-user-list entry to the activity's showUserCard, passing the user id
 * and the user number on unchanged and keeping no state.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the room's mixed user list opens the user's card. */
class MixUserListListener implements UserListPanel.Listener {

    private final FullScreenPullActivity activity;

    MixUserListListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.showUserCard(userid, usernumber);
    }
}
