/*
 * Forwards a tap on a black-list entry to the activity's showUserCard, passing the user id and the
 * user number on unchanged and keeping no state of its own.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the room's black list opens the user's card. */
class BlackUserListener implements UserListPanel.Listener {

    private final FullScreenPullActivity activity;

    BlackUserListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.showUserCard(userid, usernumber);
    }
}
