/*
 * Which user and option were chosen is not read. The listener just reopens the activity's admin
 * list, the same call the more dialog's admin option makes.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.option.RoomOptionDialog;

/** An option taken on a user refreshes the admin list. */
class RoomOptionListener implements RoomOptionDialog.Listener {

    private final FullScreenPullActivity activity;

    RoomOptionListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOption(String userid, String option) {
        activity.showAdminList();
    }
}
