/*
 * Seat lock and mute changes from this dialog both just reload the activity's mic wait list. The
 * seat index, user id and new flag are not read.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.extra.likeyy.dialog.LikeYyDialog;

/** A seat locked or muted refreshes the mic wait list. */
class LikeYyDialogListener implements LikeYyDialog.Listener {

    private final FullScreenPullActivity activity;

    LikeYyDialogListener(FullScreenPullActivity activity) {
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
