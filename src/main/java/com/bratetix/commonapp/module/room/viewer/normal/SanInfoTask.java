/*
 * Holds one SANInfo until it runs. Running it posts the handling onto the activity's main thread,
 * so any thread may execute the task.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.live.entity.SANInfo;

/** Handles a red pack's end on the main thread. */
class SanInfoTask implements Runnable {

    private final FullScreenPullActivity activity;
    private final SANInfo info;

    SanInfoTask(FullScreenPullActivity activity, SANInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.handleSan(info));
    }
}
