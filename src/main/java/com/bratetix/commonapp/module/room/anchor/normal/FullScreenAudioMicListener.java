/*
 * Handles the anchor's seat actions from the mic dialog. Lock and unlock only show a tip naming
 * the seat. Mute and unmute update that user's mic state on each seat view that exists.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.audio.dialog.AudioMicDialog;

/** The anchor's mic seat actions: a mute changes the user's mic state on the seats. */
class FullScreenAudioMicListener implements AudioMicDialog.Listener {

    final FullScreenPushActivity activity;

    FullScreenAudioMicListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLock(String micIndex, boolean lock) {
        activity.showToastShort(activity.getString(lock ? R.string.room_mic_locked : R.string.room_mic_unlocked, micIndex));
    }

    @Override
    public void onMute(String userId, String micIndex, boolean mute) {
        // The seat views take the state as text: "-1" for muted, "1" for open.
        String state = mute ? "-1" : "1";
        // Either seat view may be null, and each one that exists is updated independently.
        if (activity.dianPingUserView != null) {
            activity.dianPingUserView.updateMicState(userId, state);
        }
        if (activity.mettingUserView != null) {
            activity.mettingUserView.updateMicState(userId, state);
        }
    }
}
