/*
 * Passes each tap on the guard list to the activity with the user's id and number as given. It
 * takes the same card path as the room's other user lists.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the room's guard list opens the user's card. */
class ShouHuListListener implements UserListPanel.Listener {

    private final FullScreenPullActivity activity;

    ShouHuListListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.showUserCard(userid, usernumber);
    }
}
