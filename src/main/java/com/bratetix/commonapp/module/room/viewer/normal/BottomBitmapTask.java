/*
 * Can be run on any worker thread, because it posts refreshRoomState to the UI thread instead of
 * calling it directly.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** Refreshes the room once the bottom picture is ready. */
class BottomBitmapTask implements Runnable {

    private final FullScreenPullActivity activity;

    BottomBitmapTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::refreshRoomState);
    }
}
