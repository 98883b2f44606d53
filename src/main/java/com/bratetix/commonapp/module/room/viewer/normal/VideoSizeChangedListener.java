/*
 * Each size change hands only the player to the activity's orientation check; the width, height
 * and sample aspect arguments passed in are not used.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.ksyun.media.player.IMediaPlayer;

/** The stream's frame size decides the video's orientation and layout. */
class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {

    private final FullScreenPullActivity activity;

    VideoSizeChangedListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        activity.checkVideoOrientation(mp);
    }
}
