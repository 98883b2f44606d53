/*
 * Forwards to AppLog's info level under AppLog's shared tag.
 */
package com.bratetix.commonapp.util;

/** The room screens' log. */
public class LogUtil {

    public static void log(String msg) {
        AppLog.log(msg);
    }
}
