/*
 * Helpers for screen measurements: the display metrics, the status bar height, a view's bottom
 * edge on screen, and converting dp to pixels.
 */
package lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's dimension by name; when no such resource exists the result is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The view's bottom edge on the screen. */
    public static float getViewBottomY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The top's y on screen plus the height, so the status bar's offset is included.
        return location[1] + view.getHeight();
    }

    /** dp in pixels on this screen. */
    public static int dip2px(float dp, Context context) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 1.5 gives 15,
        // and 3 dp gives 4.5 + 0.5, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
