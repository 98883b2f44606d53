/*
 * Both menu choices, profile and invite to mic, lead to the same call: the activity opens the
 * user's card with the id and no user number.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.common.UserActionDialog;

/** The manager's menu on a seat's user: the user's card. */
class UserActionListener implements UserActionDialog.Listener {

    private final FullScreenPullActivity activity;

    UserActionListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProfile(String userid) {
        activity.showUserCard(userid, null);
    }

    @Override
    public void onInviteMic(String userid) {
        activity.showUserCard(userid, null);
    }
}
