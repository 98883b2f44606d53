/*
 * Builds one TextView per name in the startshow_share_names array, laid out in a row, and keeps
 * the tapped one's index as the single selection. Every tap goes through select, which toggles the
 * index and then sets the selected state of each child.
 */
package com.bratetix.commonapp.module.room.anchor.start.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * The share targets offered when a show starts; at most one is chosen, and tapping the chosen one
 * again clears it.
 */
public class KaiBoShareView extends LinearLayout {

    private int selected = -1;

    public KaiBoShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        String[] names = context.getResources().getStringArray(R.array.startshow_share_names);
        for (int i = 0; i < names.length; i++) {
            // The index is copied into a final local so each click lambda captures its own
            // position; the loop counter itself cannot be captured.
            final int index = i;
            TextView view = new TextView(context);
            view.setText(names[i]);
            view.setPadding(16, 8, 16, 8);
            view.setBackgroundResource(R.drawable.selector_startshow_option);
            view.setOnClickListener(v -> select(index));
            addView(view);
        }
    }

    /** The chosen target's index, or -1 when none is chosen. */
    public int getSelected() {
        return selected;
    }

    private void select(int index) {
        // Example: with 1 chosen, tapping 1 gives -1 and deselects all, while tapping 2 gives 2
        // and selects only that child.
        selected = selected == index ? -1 : index;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == selected);
        }
    }
}
