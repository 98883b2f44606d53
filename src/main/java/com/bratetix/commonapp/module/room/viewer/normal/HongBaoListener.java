/*
 * Whatever HBQInfo the closed dialog carries is not read. Closing always reports a user change to
 * the activity with the reason string "hongbao".
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.popup.redpack.HongBaoDialog;
import com.bratetix.live.entity.HBQInfo;

/** The grabbed red pack closed: the balance changed. */
class HongBaoListener implements HongBaoDialog.Listener {

    private final FullScreenPullActivity activity;

    HongBaoListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed(HBQInfo info) {
        activity.notifyUserChange("hongbao");
    }
}
