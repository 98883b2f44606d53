package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the anchor's live room page.
 */
public class PlayLiveActivity {

    /** The anchor's full-screen push page; named by its class name until it is in the build. */
    static final String PUSH_ACTIVITY = "com.bratetix.commonapp.module.room.anchor.normal.FullScreenPushActivity";

    /** Opens the anchor's live page with the intent's extras. */
    public static void startFrom(Activity activity, Intent intent) {
        intent.setClassName(activity, PUSH_ACTIVITY);
        activity.startActivity(intent);
    }
}
