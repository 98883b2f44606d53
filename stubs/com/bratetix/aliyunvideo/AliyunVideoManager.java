// Stand-in for the Aliyun video SDK wrapper: it records that the app initialised it.
package com.bratetix.aliyunvideo;

import android.content.Context;

public class AliyunVideoManager {

    public static Context initializedWith;

    public static void init(Context context) {
        initializedWith = context;
    }
}
