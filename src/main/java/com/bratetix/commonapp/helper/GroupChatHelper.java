/*
 * Builds the intent that the chat screen reads and starts it through the router's CHATACTIVITY
 * route.
 */
package com.bratetix.commonapp.helper;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.router.activity.ActivityRouter;

/**
 * Opens a group's chat, as the group home page does: the chat's user id is "G" and the group id.
 */
public class GroupChatHelper {

    public static void openGroupChat(Activity activity, String groupid, String name, String avatar, String player) {
        Intent intent = new Intent();
        // E.g. groupid "42" becomes chat user "G42", sent with CHATGROUPTYPE 1.
        intent.putExtra("USERID", "G" + groupid);
        intent.putExtra("NICKNAME", name);
        intent.putExtra("group_avatar", avatar);
        intent.putExtra("player", player);
        intent.putExtra("CHATGROUPTYPE", 1);
        ActivityRouter.getRoute("CHATACTIVITY").start(activity, intent);
    }
}
