/*
 * Posted work that asks the push screen to show its red-pack result dialog at the moment it runs.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** Shows what the anchor grabbed from a red pack. */
class HbqRunnable implements Runnable {

    final FullScreenPushActivity activity;

    HbqRunnable(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showHbqDialog();
    }
}
