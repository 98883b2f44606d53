/*
 * Forwards the follow tap to the activity, which decides whom to follow; the avatar view sends no
 * user with the tap, so none is chosen here.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import com.bratetix.commonapp.module.room.viewer.video.VideoAnchorAvatar;

/** The anchor avatar's follow button follows the post's author. */
class AnchorListener implements VideoAnchorAvatar.AnchorAvatarListener {

    private final VideoRoomDianPingActivity activity;

    AnchorListener(VideoRoomDianPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFollowClick() {
        activity.followUser();
    }
}
