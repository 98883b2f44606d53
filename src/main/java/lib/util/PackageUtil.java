/*
 * Tells whether the system lists a running service whose package and class names both match
 * exactly.
 */
package lib.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PackageUtil {

    public static boolean isServiceRunning(Context context, String packageName, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for every running service instead of a capped number.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // Both names are compared in full and exactly, with no partial or case-insensitive
                // matching.
                if (info.service.getPackageName().equals(packageName) && info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
