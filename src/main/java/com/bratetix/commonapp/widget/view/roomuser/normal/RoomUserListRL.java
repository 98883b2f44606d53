/*
 * Keeps the room's top users in the panel's users list. loadData fetches room/topusers for the
 * stored room. Users who enter or leave are edited into the list locally, and each change is
 * redrawn with showUsers.
 */
package com.bratetix.commonapp.widget.view.roomuser.normal;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.view.UserListPanel;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.WelcomInfo;

/** The room's top users along the top of the room. */
public class RoomUserListRL extends UserListPanel {


    public void initList() {
        showUsers();
    }

    public void loadData() {
        load("room/topusers", roomNumber);
    }

    public void refresh() {
        loadData();
    }

    /** A user who entered goes to the front of the list. */
    public void addUser(WelcomInfo info) {
        // Removing first keeps one entry per user: with [A, B], B entering yields [B, A].
        removeUser(info.getUserinfo().getUserid());
        RoomTopUser user = new RoomTopUser();
        user.userid = info.getUserinfo().getUserid();
        user.nickname = info.getUserinfo().getNickname();
        users.add(0, user);
        showUsers();
    }

    public void removeUser(String userid) {
        // Only the first match is removed; entries with a null id are skipped, and a null userid
        // removes nothing.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).userid != null && users.get(i).userid.equals(userid)) {
                users.remove(i);
                break;
            }
        }
        showUsers();
    }

    public RoomUserListRL(Context context) {
        super(context);
    }

    public RoomUserListRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
