/*
 * Writes one string into a shared preferences file under any key the caller picks.
 */
package com.bratetix.commonapp.helper;

import android.content.Context;

/**
 * Small values kept in the app's preferences.
 */
public class SpUtil {

    private static final String PREFS = "sp_util";

    public static void putString(Context context, String key, String value) {
        // apply saves in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
