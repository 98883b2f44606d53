// Stand-in for the Twitter SDK wrapper: it records that the app initialised it.
package com.bratetix.twitter;

import android.content.Context;

public class TwitterManager {

    public static Context initializedWith;

    public static void init(Context context) {
        initializedWith = context;
    }
}
