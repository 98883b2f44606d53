/*
 * Posted work that resets the push screen's PK views when it runs; it keeps no state beyond the
 * screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** The link ended: the PK views reset. */
class PushDisconnectTask implements Runnable {

    final FullScreenPushActivity activity;

    PushDisconnectTask(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetPkViews();
    }
}
