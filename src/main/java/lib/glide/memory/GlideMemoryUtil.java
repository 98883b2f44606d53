/*
 * Both methods only write a debug log line; the context they receive is never used.
 */
package lib.glide.memory;

import android.content.Context;
import android.util.Log;

/**
 * Frees image memory when the system asks. The app's ImageLoader keeps no memory cache, so there
 * is nothing to free beyond noting the request.
 */
public class GlideMemoryUtil {

    private static final String TAG = "GlideMemoryUtil";

    public static void clearMemory(Context context) {
        Log.d(TAG, "clearMemory");
    }

    public static void trimMemory(Context context, int level) {
        // The level is only printed, so every trim level, known or not, has the same effect.
        Log.d(TAG, "trimMemory " + level);
    }
}
