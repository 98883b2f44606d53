/*
 * Starts playback on the activity's playerView as soon as the player reports it is prepared. It
 * ignores the IMediaPlayer passed in and relies on playerView being that same player.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.ksyun.media.player.IMediaPlayer;

/** The room's stream is ready: it plays. */
class PlayerPreparedListener implements IMediaPlayer.OnPreparedListener {

    private final FullScreenPullActivity activity;

    PlayerPreparedListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        activity.playerView.start();
    }
}
