/*
 * Posted work that resets the push screen's PK views when it runs; it keeps no state beyond the
 * screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** This anchor left the link: the PK views reset. */
class LeaveTask implements Runnable {

    final FullScreenPushActivity activity;

    LeaveTask(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetPkViews();
    }
}
