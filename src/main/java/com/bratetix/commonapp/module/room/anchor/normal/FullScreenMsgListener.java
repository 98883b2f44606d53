/*
 * A tap on a user in the room's message list opens that user's card. The list supplies only the
 * id, so the user number is passed as null.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roommsg.RoomMsgRL;

/** A tap on a user of the message list opens the user's card. */
class FullScreenMsgListener implements RoomMsgRL.Listener {

    final FullScreenPushActivity activity;

    FullScreenMsgListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserClick(String userid) {
        activity.setupUserCard(userid, null);
    }
}
