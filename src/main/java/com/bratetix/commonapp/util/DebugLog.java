/*
 * Forwards to AppLog's debug level under AppLog's shared tag.
 */
package com.bratetix.commonapp.util;

/** Short debug log. */
public class DebugLog {

    public static void log(String msg) {
        AppLog.debug(msg);
    }
}
