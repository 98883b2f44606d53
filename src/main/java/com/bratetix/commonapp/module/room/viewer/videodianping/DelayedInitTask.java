/*
 * Does nothing once the activity is finishing, because the task may run after closing has begun.
 * Otherwise it hides the cover image and has the activity show its screen background.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import android.view.View;

/** Once the video plays: the cover gives way to it and the screen background is shown. */
class DelayedInitTask implements Runnable {

    private final VideoRoomDianPingActivity activity;

    DelayedInitTask(VideoRoomDianPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.coverView.setVisibility(View.GONE);
        activity.showScreenBg();
    }
}
