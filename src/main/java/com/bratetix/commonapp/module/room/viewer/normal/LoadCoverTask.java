/*
 * Posts showCoverBitmap to the UI thread, so it can be run from any worker thread once the cover
 * has loaded.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** Shows the room's cover once it is loaded. */
class LoadCoverTask implements Runnable {

    private final FullScreenPullActivity activity;

    LoadCoverTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::showCoverBitmap);
    }
}
