/*
 * Measures the display once per process and returns that same object afterwards.
 */
package com.bratetix.commonapp.cache.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels. */
public class ScreenCache {

    private static ScreenCache cache;

    public int screenWidth;
    public int screenHeight;

    /**
     * Later changes such as rotation are not reflected, since the values are read only when the
     * cache is first made.
     */
    public static synchronized ScreenCache getCache(Context context) {
        if (cache == null) {
            cache = new ScreenCache();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            cache.screenWidth = dm.widthPixels;
            cache.screenHeight = dm.heightPixels;
        }
        return cache;
    }
}
