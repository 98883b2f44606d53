/*
 * Routes a click in the top user list to the push screen's user card, passing both the user id and
 * the user number on unchanged.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the top users opens the user's card. */
class FullScreenUserListListener implements UserListPanel.Listener {

    final FullScreenPushActivity activity;

    FullScreenUserListListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.setupUserCard(userid, usernumber);
    }
}
