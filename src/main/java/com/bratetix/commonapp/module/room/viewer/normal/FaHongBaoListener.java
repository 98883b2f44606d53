/*
 * The red pack's sid is not read. The activity is told that the user changed, with the reason
 * string "fahongbao".
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;

/** A red pack sent changed this user's balance. */
class FaHongBaoListener implements FaHongBaoRL.Listener {

    private final FullScreenPullActivity activity;

    FaHongBaoListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPackSent(String sid) {
        activity.notifyUserChange("fahongbao");
    }
}
