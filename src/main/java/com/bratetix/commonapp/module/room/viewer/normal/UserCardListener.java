/*
 * Acts on the user card's two buttons. Chat looks up the chat screen's route by name and passes
 * the id and nickname as the USERID and NICKNAME extras. Manage opens the room option dialog for
 * the user with both flags true and drops the user number.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.view.usercard.UserCardRL;

/** The user card's chat opens the chat with the user; its manage opens the options on the user. */
class UserCardListener implements UserCardRL.Listener {

    private final FullScreenPullActivity activity;

    UserCardListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChat(String userid, String nickname) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        intent.putExtra("NICKNAME", nickname);
        ActivityRouter.getRoute("CHATACTIVITY").start(activity, intent);
    }

    @Override
    public void onManage(String userid, String usernumber) {
        activity.showRoomOptionDialog(userid, true, true);
    }
}
