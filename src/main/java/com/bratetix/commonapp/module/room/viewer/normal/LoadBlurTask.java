/*
 * Can be run on any worker thread, because it posts refreshRoomState to the UI thread instead of
 * calling it directly.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** Refreshes the room once the blurred cover is ready. */
class LoadBlurTask implements Runnable {

    private final FullScreenPullActivity activity;

    LoadBlurTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::refreshRoomState);
    }
}
