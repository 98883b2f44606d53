/*
 * Runs on each prepare in a fixed order: start the view's playback, set shouldResume to true, then
 * have the activity schedule its deferred init.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import com.ksyun.media.player.IMediaPlayer;

/** The video is ready: it plays, resumes after a stop, and the deferred init follows. */
class PreparedListener implements IMediaPlayer.OnPreparedListener {

    private final VideoRoomDianPingActivity activity;

    PreparedListener(VideoRoomDianPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.videoView.start();
        activity.shouldResume = true;
        activity.scheduleInit();
    }
}
