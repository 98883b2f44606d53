/*
 * Unlike the other tasks it calls the activity directly, with no hop to the main thread, so the
 * caller chooses the thread.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** Shows the red pack this user grabbed. */
class ShowHbqTask implements Runnable {

    private final FullScreenPullActivity activity;

    ShowHbqTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showHongBaoDialog();
    }
}
