/*
 * Routes a viewer into a room screen. start picks the screen class from the intent's extras and
 * launches it. startFrom does the same from a running room screen and then closes that screen.
 * Both methods are static, so no state of this activity is involved.
 */
package com.bratetix.commonapp.module.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bratetix.commonapp.application.activity.BaseRouterActivity;

/**
 * The viewer's way into a room, which the home, the lists, the user screen and the rooms use: it
 * opens the room screen the room calls for with the intent's extras (ROOMNUMBER, THISCOVER,
 * ROOMQUICKSKIP, VIEWERSOURCE ...): a video to review (VIDEOPATH, DYNAMIC or DYNAMICID) opens
 * VideoRoomDianPingActivity, every other room the full-screen viewer FullScreenPullActivity.
 */
public class WatchLiveActivity extends BaseRouterActivity {

    // The room screens are opened by their class names.
    static final String FULL_SCREEN_PULL = "com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity";
    static final String VIDEO_DIAN_PING = "com.bratetix.commonapp.module.room.viewer.videodianping.VideoRoomDianPingActivity";

    /** A supplied intent is reused with its class replaced, so its extras and flags are kept. */
    public static void start(Context context, Intent intent) {
        // A null intent becomes an empty one. It carries no video extras, so it always opens the
        // full-screen viewer.
        if (intent == null) {
            intent = new Intent();
        }
        boolean video = intent.hasExtra("VIDEOPATH") || intent.hasExtra("DYNAMIC") || intent.hasExtra("DYNAMICID");
        intent.setClassName(context, video ? VIDEO_DIAN_PING : FULL_SCREEN_PULL);
        // A context that is not an activity, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** From one room to the next: the room that was showing closes as the next one opens. */
    public static void startFrom(Activity from, Intent intent) {
        start(from, intent);
        // finish runs only after start, so the next room is already launched when this one closes.
        from.finish();
    }
}
