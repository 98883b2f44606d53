// Stand-in for the Bugly crash-report SDK: it records that the app initialised it.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static Context initializedWith;
    public static String appId;
    public static boolean debug;

    public static void init(Context context, String id, boolean isDebug) {
        // No crash reporting starts here, unlike Bugly.
        initializedWith = context;
        appId = id;
        debug = isDebug;
    }
}
