/*
 * Thin wrappers over Android's Log: info, debug and error under one fixed tag, plus info under a
 * tag the caller gives.
 */
package com.bratetix.commonapp.util;

import android.util.Log;

public class AppLog {

    private static final String TAG = "AppLog";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
