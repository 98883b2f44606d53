/*
 * A user list panel that loads the room's applicants from the room/wanlist endpoint, and can show
 * itself first.
 */
package com.bratetix.commonapp.module.room.extra.wan.viewer;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.view.UserListPanel;

/** The viewers who applied to play with the anchor. */
public class WanListView extends UserListPanel {


    /**
     * The inherited roomNumber field is set before anything else so the panel keeps the room it
     * last loaded. When showPanel is true, show() runs before load(); when it is false, the list
     * loads without changing the panel's visibility.
     */
    public void loadWanList(boolean showPanel, String roomnumber) {
        roomNumber = roomnumber;
        if (showPanel) {
            show();
        }
        load("room/wanlist", roomnumber);
    }

    public WanListView(Context context) {
        super(context);
    }

    public WanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
