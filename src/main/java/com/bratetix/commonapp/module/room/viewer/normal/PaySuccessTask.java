/*
 * Unlike the loading tasks, it does not post to the UI thread, so whoever runs it decides the
 * thread that clearCover runs on.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** Paid: the pay cover goes. */
class PaySuccessTask implements Runnable {

    private final FullScreenPullActivity activity;

    PaySuccessTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.clearCover();
    }
}
