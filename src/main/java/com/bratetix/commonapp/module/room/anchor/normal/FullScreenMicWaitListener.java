/*
 * A tap in the list of users waiting for a mic calls the push screen's setupUserCard with both the
 * user id and the user number.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the users waiting for a mic opens the user's card. */
class FullScreenMicWaitListener implements UserListPanel.Listener {

    final FullScreenPushActivity activity;

    FullScreenMicWaitListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.setupUserCard(userid, usernumber);
    }
}
