/*
 * Backs one panel for the room's user lists. refresh and the showRenQiList and showShouHuList
 * entry points load room/topusers, while showFansGroup loads room/fans. The user, guard and noble
 * counts are only stored. A tap on a user goes out as that user's id through the panel listener.
 */
package com.bratetix.commonapp.widget.view.roomuser.mix;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.view.UserListPanel;
import com.bratetix.live.entity.RoomTopUser;

/** The room's users, guards and nobles in one panel, with their counts. */
public class MixUserListView extends UserListPanel {


    private boolean anchor;
    private String userNum;
    private String shouHuNum;
    private String guiZuNum;

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setShouHuNum(String shouHuNum) {
        this.shouHuNum = shouHuNum;
    }

    public void setGuiZuNum(String guiZuNum) {
        this.guiZuNum = guiZuNum;
    }

    public void updateViewNum() {
    }

    public void refresh() {
        // No load happens until a room number is known.
        if (roomNumber != null) {
            load("room/topusers", roomNumber);
        }
    }

    public void showFansGroup(String roomnumber) {
        roomNumber = roomnumber;
        show();
        load("room/fans", roomnumber);
    }

    public void showUserCard(RoomTopUser user) {
        // Null users and a missing listener are ignored; the second argument is always null here.
        if (user != null && listener != null) {
            listener.onUserClick(user.userid, null);
        }
    }

    public void showShouHuCard(RoomTopUser user) {
        // Guard cards open the same way as user cards.
        showUserCard(user);
    }

    public MixUserListView(Context context) {
        super(context);
    }

    public MixUserListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The room's popularity (viewer) list. */
    public void showRenQiList(String roomnumber) {
        // The room number is set before refresh, which skips loading while it is null, and the
        // panel is shown after the load has started.
        setRoomNumber(roomnumber);
        refresh();
        show();
    }

    /** The room's guard list. */
    public void showShouHuList(String roomnumber) {
        setRoomNumber(roomnumber);
        refresh();
        show();
    }
}
