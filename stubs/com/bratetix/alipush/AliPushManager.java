// Stand-in for the Aliyun push SDK wrapper: it records that the app initialised it.
package com.bratetix.alipush;

import android.content.Context;

public class AliPushManager {

    public static Context initializedWith;

    public static void init(Context context, String key, String secret) {
        initializedWith = context;
    }
}
