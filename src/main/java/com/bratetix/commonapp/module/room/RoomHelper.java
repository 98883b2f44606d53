package com.bratetix.commonapp.module.room;

import android.content.Intent;

import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.util.StringUtil;

/**
 * Enters rooms for a screen.
 */
public class RoomHelper {

    private BaseActivity activity;

    public RoomHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the room numbered haoma with roomIntent's extras; without a room number there is no
     * room to enter, and the anchor's info screen opens with anchorIntent instead.
     */
    public void enterRoom(BaseActivity activity, String haoma, Intent anchorIntent, Intent roomIntent) {
        if (StringUtil.isEmptyOrNull(haoma)) {
            ActivityRouter.getRoute("USERINFOACTIVITY").start(activity, anchorIntent);
            return;
        }
        WatchLiveActivity.start(activity, roomIntent);
    }
}
