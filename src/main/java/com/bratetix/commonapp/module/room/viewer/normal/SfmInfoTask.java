/*
 * Holds one SFMInfo until it runs. The handling is posted onto the activity's main thread, so the
 * task may be executed from any thread.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.live.entity.SFMInfo;

/** Handles a red pack's grab result on the main thread. */
class SfmInfoTask implements Runnable {

    private final FullScreenPullActivity activity;
    private final SFMInfo info;

    SfmInfoTask(FullScreenPullActivity activity, SFMInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.handleSfm(info));
    }
}
