/*
 * Forwards a tap on an admin-list entry to the activity's showUserCard, passing the user id and
 * the user number on unchanged and keeping no state of its own.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the room's admin list opens the user's card. */
class AdminUserListener implements UserListPanel.Listener {

    private final FullScreenPullActivity activity;

    AdminUserListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.showUserCard(userid, usernumber);
    }
}
