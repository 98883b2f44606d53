// Stand-in for the TBS (X5 web view) SDK wrapper: it records that the app initialised it.
package com.bratetix.tbs;

import android.content.Context;

public class TbsManager {

    public static Context initializedWith;

    public static void init(Context context) {
        initializedWith = context;
    }
}
