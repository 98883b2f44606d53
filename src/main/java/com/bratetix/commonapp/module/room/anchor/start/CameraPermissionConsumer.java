/*
 * Receives the camera permission result and, only when it was granted, has the start-show screen
 * take a cover photo; a refusal does nothing.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Takes a cover photo once the camera is granted.
 */
class CameraPermissionConsumer implements Consumer<Boolean> {

    final StartShowActivity activity;

    CameraPermissionConsumer(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            activity.takePhoto();
        }
    }
}
