/*
 * Sends the user card's two actions back to the push screen: chat opens a chat with that user, and
 * manage opens an options dialog about that user.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.option.RoomOptionDialog;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;

/** The user card's chat opens the chat with the user; manage opens the user options. */
class FullScreenUserCardListener implements UserCardRL.Listener {

    final FullScreenPushActivity activity;

    FullScreenUserCardListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChat(String userid, String nickname) {
        activity.openChatRoom(userid, nickname);
    }

    @Override
    public void onManage(String userid, String usernumber) {
        // Each manage tap builds a new options dialog with anchor mode and the kick option on; the
        // option the anchor picks is sent on by RoomOptionListener.
        RoomOptionDialog dialog = new RoomOptionDialog(activity);
        dialog.setUserId(userid);
        dialog.setAnchorMode(true);
        dialog.setShowKickRoom(true);
        dialog.setListener(new RoomOptionListener(activity));
        dialog.show();
    }
}
