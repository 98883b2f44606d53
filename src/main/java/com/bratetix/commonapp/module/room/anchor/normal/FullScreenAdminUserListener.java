/*
 * A tap in the admin list calls the push screen's setupUserCard with both the user id and the user
 * number.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.UserListPanel;

/** A tap on a user of the admin list opens the user's card. */
class FullScreenAdminUserListener implements UserListPanel.Listener {

    final FullScreenPushActivity activity;

    FullScreenAdminUserListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid, String usernumber) {
        activity.setupUserCard(userid, usernumber);
    }
}
