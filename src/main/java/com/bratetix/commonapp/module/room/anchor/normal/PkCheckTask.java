/*
 * Posted work that resets the push screen's PK views when it runs; any delay is set by whoever
 * posts it.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** A minute after a PK join the PK views are checked (reset once the PK ended). */
class PkCheckTask implements Runnable {

    final FullScreenPushActivity activity;

    PkCheckTask(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetPkViews();
    }
}
