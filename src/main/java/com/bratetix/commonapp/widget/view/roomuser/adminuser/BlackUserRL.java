/*
 * Shows the panel and loads the users blocked from the room from room/blacks.
 */
package com.bratetix.commonapp.widget.view.roomuser.adminuser;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.view.UserListPanel;

/** The users blocked from the room. */
public class BlackUserRL extends UserListPanel {


    public void loadBlackList() {
        show();
        // Relies on roomNumber being set on the panel beforehand, since this class never assigns
        // it.
        load("room/blacks", roomNumber);
    }

    public BlackUserRL(Context context) {
        super(context);
    }

    public BlackUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
