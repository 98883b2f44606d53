/*
 * Can be run on any thread. It posts the user-change report, with the reason "hbf", to the UI
 * thread, so the activity's handler always runs on the main thread.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.live.entity.HBFInfo;

/** Refreshes this user's balance after a red pack came. */
class HbfInfoTask implements Runnable {

    private final FullScreenPullActivity activity;
    private final HBFInfo info;

    HbfInfoTask(FullScreenPullActivity activity, HBFInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.notifyUserChange("hbf"));
    }
}
