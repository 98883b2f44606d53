/*
 * Lock and mute changes from the voice-mic dialog both just reload the activity's mic wait list.
 * The seat index, user id and new flag are not read, so the two callbacks behave the same.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.audio.dialog.AudioMicDialog;

/** A voice seat locked or muted refreshes the mic wait list. */
class AudioMicDialogListener implements AudioMicDialog.Listener {

    private final FullScreenPullActivity activity;

    AudioMicDialogListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLock(String micIndex, boolean lock) {
        activity.refreshMicWaitUsers();
    }

    @Override
    public void onMute(String userId, String micIndex, boolean mute) {
        activity.refreshMicWaitUsers();
    }
}
