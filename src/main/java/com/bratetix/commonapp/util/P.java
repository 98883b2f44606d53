package com.bratetix.commonapp.util;

/** Short debug log. */
public class P {

    public static void b(String msg) {
        AppLog.debug(msg);
    }
}
