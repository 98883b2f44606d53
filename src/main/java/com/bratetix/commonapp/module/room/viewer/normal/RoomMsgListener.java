/*
 * Opens the user's card with only the user id from the message. The user number is passed as null,
 * just as the like rank does.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

/** A tap on a name in the room's messages opens the user's card. */
class RoomMsgListener implements RoomMsgRL.Listener {

    private final FullScreenPullActivity activity;

    RoomMsgListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        activity.showUserCard(userid, null);
    }
}
