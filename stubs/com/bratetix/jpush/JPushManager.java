// Stand-in for the JPush push SDK wrapper: it records that the app initialised it.
package com.bratetix.jpush;

import android.content.Context;

public class JPushManager {

    public static Context initializedWith;

    public static void init(Context context) {
        initializedWith = context;
    }
}
