/*
 * Lists the room's guards by loading the room/guards endpoint through the inherited panel loader.
 * loadShouHuList stores the room number, shows the panel and loads; refresh repeats the load once
 * a room is known. After each load, onLoaded broadcasts the room number and the loaded users as
 * GuardListData on the default EventBus.
 */
package com.bratetix.commonapp.widget.view.roomshouhu;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.view.UserListPanel;
import com.bratetix.commonapp.module.userlist.roomuser.GuardListData;

import org.greenrobot.eventbus.EventBus;

/** The room's guards; a load posts GuardListData for the room. */
public class ShouHuListView extends UserListPanel {


    private boolean anchor;

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public void loadShouHuList(String roomnumber) {
        roomNumber = roomnumber;
        show();
        load("room/guards", roomnumber);
    }

    public void refresh() {
        if (roomNumber != null) {
            load("room/guards", roomNumber);
        }
    }

    @Override
    protected void onLoaded() {
        GuardListData data = new GuardListData();
        data.roomnumber = roomNumber;
        // The event carries the panel's users list itself, so subscribers get that same list
        // object.
        data.list = users;
        EventBus.getDefault().post(data);
    }

    public ShouHuListView(Context context) {
        super(context);
    }

    public ShouHuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
