/*
 * Routes a click in the guard user list to the push screen's user card, passing both the user id
 * and the user number on unchanged.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the guard list opens the user's card. */
class FullScreenShouHuListener implements UserListPanel.Listener {

    final FullScreenPushActivity activity;

    FullScreenShouHuListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.setupUserCard(userid, usernumber);
    }
}
