// Stand-in for the Aliyun liveness (face check) SDK wrapper: it records that the app initialised it.
package com.bratetix.alihuoti;

import android.content.Context;

public class AliLivenessManager {

    public static Context initializedWith;

    public static void init(Context context) {
        initializedWith = context;
    }
}
