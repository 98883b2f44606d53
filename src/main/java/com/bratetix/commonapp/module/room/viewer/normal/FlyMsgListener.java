/*
 * Which flying message was tapped is not read. Every tap has the same effect: the activity shows
 * its room views again.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomflymsg.FlyMsgItem;
import com.bratetix.commonapp.widget.view.roomflymsg.NormalFlyMsgView;

/** A tap on a flying message brings the room's views back. */
class FlyMsgListener implements NormalFlyMsgView.Listener {

    private final FullScreenPullActivity activity;

    FlyMsgListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlyMsgClick(FlyMsgItem item) {
        activity.showRoomViews();
    }
}
