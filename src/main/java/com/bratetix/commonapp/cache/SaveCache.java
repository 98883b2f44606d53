/*
 * Stores the socket resume id in its own preferences file under one key.
 */
package com.bratetix.commonapp.cache;

import android.content.Context;

/**
 * Small values the app keeps across starts, in its preferences.
 */
public class SaveCache {
    private static final String PREFS = "save_cache";
    private static final String LAST_MSG_ID = "last_msg_id";

    /** The id of the last message the service socket delivered; "0" before any. */
    public static String getLastMsgId(Context context) {
        // Kept as a string, so ids of any form come back unchanged.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LAST_MSG_ID, "0");
    }

    public static void saveLastMsgId(Context context, String lastMsgId) {
        // apply writes to disk in the background; the next get sees the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(LAST_MSG_ID, lastMsgId).apply();
    }
}
