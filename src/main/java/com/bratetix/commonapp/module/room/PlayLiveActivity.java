/*
 * Not an activity itself: one static helper that starts RoomService, then opens
 * FullScreenPushActivity and passes the caller's intent on.
 */
package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.module.room.anchor.normal.FullScreenPushActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;

/**
 * Opens the anchor's live room page.
 */
public class PlayLiveActivity {

    /** Starts the room connection, then opens the anchor's live page with the intent's extras. */
    public static void startFrom(Activity activity, Intent intent) {
        // startService returns at once, so the page opens without waiting for the service to be
        // up.
        activity.startService(new Intent(activity, RoomService.class));
        FullScreenPushActivity.start(activity, intent);
    }
}
