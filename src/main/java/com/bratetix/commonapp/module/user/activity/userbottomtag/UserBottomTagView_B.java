/*
 * Horizontal strip that builds one equal-width TextView per tab item and keeps a single tab
 * highlighted. A tap highlights its tab locally first and then posts the tab's index on EventBus.
 */
package com.bratetix.commonapp.module.user.activity.userbottomtag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The user page's tabs: a tap selects the tab and posts ItemSelectData with its position.
 */
public class UserBottomTagView_B extends LinearLayout {

    public UserBottomTagView_B(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(Context context, ArrayList<UserBottomItem> items) {
        // Old tabs are dropped, so a repeated call rebuilds the strip instead of appending to it.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local so each click listener keeps its own index instead of the
            // loop variable.
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(items.get(i).name);
            tab.setPadding(16, 8, 16, 8);
            tab.setOnClickListener(v -> {
                select(position);
                ItemSelectData data = new ItemSelectData();
                data.position = position;
                EventBus.getDefault().post(data);
            });
            // A width of 0 with weight 1 splits the row evenly among all tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            // select runs after addView so the new child already exists; if several items are
            // flagged, the last one wins because select clears the others.
            if (items.get(i).selected) {
                select(i);
            }
        }
    }

    /**
     * Highlights the child at position and clears the rest; an out-of-range position, such as -1,
     * clears every tab.
     */
    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackgroundResource(i == position ? R.drawable.shape_tab_selected : 0);
        }
    }
}
