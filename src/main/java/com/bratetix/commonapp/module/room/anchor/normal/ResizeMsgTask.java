/*
 * Posted work that makes the push screen recompute the message area's maximum height when it runs.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

/** Lays the message area out again after the PK mute view showed. */
class ResizeMsgTask implements Runnable {

    final FullScreenPushActivity activity;

    ResizeMsgTask(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resizeMsgMaxHeight();
    }
}
