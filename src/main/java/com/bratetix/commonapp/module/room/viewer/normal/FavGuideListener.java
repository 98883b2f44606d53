/*
 * Follows the anchor using the activity's roomInfo user id and nickname together with its
 * roomNumber. roomInfo must already be set by the time the hint's button can be tapped.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.favguide.FavGuideView;

/** The follow hint's button follows the anchor. */
class FavGuideListener implements FavGuideView.Listener {

    private final FullScreenPullActivity activity;

    FavGuideListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFollow() {
        activity.followAnchor(activity.roomInfo.userid, activity.roomNumber, activity.roomInfo.nickname);
    }
}
