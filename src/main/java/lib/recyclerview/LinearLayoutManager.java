/*
 * Holds only the two layout choices given at construction; the context passed in is not kept.
 */
package lib.recyclerview;

import android.content.Context;

/**
 * How a list lays out its items: orientation 0 horizontal, 1 vertical.
 */
public class LinearLayoutManager {

    public final int orientation;
    public final boolean reverseLayout;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
