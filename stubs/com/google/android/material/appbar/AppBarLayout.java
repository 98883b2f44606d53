// Stand-in for material's AppBarLayout: a vertical layout whose collapse offset (0 expanded, minus
// its scroll range collapsed) is set by setExpanded and told to its offset listeners.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AppBarLayout extends LinearLayout {

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    private final List<OnOffsetChangedListener> listeners = new ArrayList<>();
    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        listeners.add(listener);
    }

    /** How far it collapses: the height of its children. */
    public int getTotalScrollRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child counts here; material counts only children with scroll flags.
            range += getChildAt(i).getHeight();
        }
        return range;
    }

    public void setExpanded(boolean expanded) {
        int offset = expanded ? 0 : -getTotalScrollRange();
        // Nothing moves in this stub; material also animates the layout itself.
        for (OnOffsetChangedListener l : new ArrayList<>(listeners)) {
            l.onOffsetChanged(this, offset);
        }
    }
}
