/*
 * Routes a click in the play-with applicant list to the push screen's user card, passing both the
 * user id and the user number on unchanged.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the play-with applicants opens the user's card. */
class FullScreenWanListListener implements UserListPanel.Listener {

    final FullScreenPushActivity activity;

    FullScreenWanListListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.setupUserCard(userid, usernumber);
    }
}
