/*
 * May be run from any thread, because it posts the room state refresh to the activity's main
 * thread.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** Refreshes the room once the top picture is ready. */
class TopBitmapTask implements Runnable {

    private final FullScreenPullActivity activity;

    TopBitmapTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::refreshRoomState);
    }
}
