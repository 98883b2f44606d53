/*
 * Serves both as the Gson target of the guard-list answer and as the event posted afterwards; the
 * presenter overwrites roomnumber with the requested room.
 */
package com.bratetix.commonapp.module.userlist.roomuser;

import com.bratetix.live.entity.RoomTopUser;

import java.util.ArrayList;

/** Posted on EventBus when a room's guard list loaded. */
public class GuardListData {
    public String roomnumber;
    public ArrayList<RoomTopUser> list;
    /** Whether the signed-in user guards the room. */
    public boolean isGuard;

    /** How many guards the list holds, as text. */
    public String listNum() {
        // A null list counts as zero, giving "0".
        return String.valueOf(list == null ? 0 : list.size());
    }
}
