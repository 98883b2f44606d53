// Stand-in for the maker's AMap location wrapper (com.bratetix.amap): no location service here; it counts the starts it is asked for and posts on EventBus the position that was set (a test sets it), or a failed fix when none is set.
package com.bratetix.amap;

import org.greenrobot.eventbus.EventBus;

public class AmapLocationHelper {

    public static int startCount;
    /** The fix that startLocation reports. */
    public static LocationResult position;

    public static void startLocation() {
        startCount++;
        EventBus.getDefault().post(position != null ? position : new LocationResult());
    }
}
