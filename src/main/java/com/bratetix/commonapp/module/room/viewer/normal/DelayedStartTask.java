/*
 * Meant to be posted for later. When it runs, it starts streaming under the activity's roomNumber
 * as it stands at that moment, not when the task was posted.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** A voice room starts its own stream a moment after entering. */
class DelayedStartTask implements Runnable {

    private final FullScreenPullActivity activity;

    DelayedStartTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startStreaming(activity.roomNumber);
    }
}
