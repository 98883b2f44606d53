/*
 * Turns the mic waiting list into RoomTopUser entries and hands them to the panel's setUsers; the
 * admin and anchor flags are only stored.
 */
package com.bratetix.commonapp.widget.view.roomuser.micwaituser;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.view.UserListPanel;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.RoomTopUser;

import java.util.ArrayList;

/** The users waiting for a mic. */
public class MicWaitUserRL extends UserListPanel {


    private boolean admin;
    private boolean anchor;

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setWaitUsers(ArrayList<MicStatusInfo.User> waitUsers) {
        // A fresh list is built on each call, so every call replaces the shown users, and a null
        // input yields an empty list that clears the panel.
        ArrayList<RoomTopUser> list = new ArrayList<>();
        if (waitUsers != null) {
            for (MicStatusInfo.User u : waitUsers) {
                // Only userid and nickname are copied; the other fields of the new RoomTopUser
                // keep their defaults.
                RoomTopUser user = new RoomTopUser();
                user.userid = u.userid;
                user.nickname = u.nickname;
                list.add(user);
            }
        }
        setUsers(list);
    }

    public MicWaitUserRL(Context context) {
        super(context);
    }

    public MicWaitUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
