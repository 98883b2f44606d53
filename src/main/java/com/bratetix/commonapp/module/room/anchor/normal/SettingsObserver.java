/*
 * Watches a settings change and hands the device's music volume to the RTC helper, as a fraction
 * of the stream's maximum.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

/** Follows the device's music volume into the RTC mix. */
class SettingsObserver extends ContentObserver {

    final FullScreenPushActivity activity;

    SettingsObserver(FullScreenPushActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Example: with max 15 and current 6 the helper gets 0.4. A max of 0 or no helper yet
        // skips the update, so no division by zero happens.
        if (activity.agoraHelper != null && max > 0) {
            activity.agoraHelper.setVolume(current / max);
        }
    }
}
