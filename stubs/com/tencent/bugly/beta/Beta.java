// Stand-in for Bugly's upgrade and patch settings: the flags the app sets.
package com.tencent.bugly.beta;

public class Beta {

    public static boolean canNotifyUserRestart;
    public static boolean canAutoDownloadPatch;
    public static boolean canAutoPatch;
}
