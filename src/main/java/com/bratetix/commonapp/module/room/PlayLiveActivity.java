package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.module.room.anchor.normal.FullScreenPushActivity;

/**
 * Opens the anchor's live room page.
 */
public class PlayLiveActivity {

    /** Opens the anchor's live page with the intent's extras. */
    public static void startFrom(Activity activity, Intent intent) {
        FullScreenPushActivity.start(activity, intent);
    }
}
