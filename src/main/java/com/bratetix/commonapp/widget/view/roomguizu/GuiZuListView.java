/*
 * Lists the room's nobles through the inherited load of the room/nobles endpoint, and keeps the
 * viewer and noble counts handed in by update. refreshData stores a room, shows the panel and
 * loads it; refresh loads it again later.
 */
package com.bratetix.commonapp.widget.view.roomguizu;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.view.UserListPanel;
import com.bratetix.live.entity.RoomTopUser;

/** The room's nobles with the room's viewer and noble counts. */
public class GuiZuListView extends UserListPanel {


    private String viewnum;
    private String guizunum;

    public void refreshData(String roomnumber) {
        roomNumber = roomnumber;
        show();
        load("room/nobles", roomnumber);
    }

    public void refresh() {
        // Does nothing until a room number has been stored, for example by refreshData.
        if (roomNumber != null) {
            load("room/nobles", roomNumber);
        }
    }

    public void update(String viewnum, String guizunum) {
        this.viewnum = viewnum;
        this.guizunum = guizunum;
    }

    public String getGuizunum() {
        return guizunum;
    }

    public void showUserCard(RoomTopUser user) {
        // Forwards only the user id, with null as the second argument; a null user or a missing
        // listener is ignored.
        if (user != null && listener != null) {
            listener.onUserClick(user.userid, null);
        }
    }

    public GuiZuListView(Context context) {
        super(context);
    }

    public GuiZuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
