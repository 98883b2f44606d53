package com.bratetix.commonapp.module.room.anchor.normal;

/** Lays the message area out again after the PK mute view showed. */
class ResumeLayoutTask implements Runnable {

    final FullScreenPushActivity activity;

    ResumeLayoutTask(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resizeMsgMaxHeight();
    }
}
