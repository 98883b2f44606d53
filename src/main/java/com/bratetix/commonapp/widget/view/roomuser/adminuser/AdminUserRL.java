/*
 * Loads the room's admin list from room/admins, optionally bringing the panel up first.
 */
package com.bratetix.commonapp.widget.view.roomuser.adminuser;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.view.UserListPanel;

/** The room's admins. */
public class AdminUserRL extends UserListPanel {


    public void refreshAdminList(boolean showPanel) {
        if (showPanel) {
            show();
        }
        // Uses the roomNumber already held by the panel; this class never sets it.
        load("room/admins", roomNumber);
    }

    public AdminUserRL(Context context) {
        super(context);
    }

    public AdminUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
