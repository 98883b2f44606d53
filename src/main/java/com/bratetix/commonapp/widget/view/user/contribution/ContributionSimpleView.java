/*
 * Lays out up to three nicknames side by side, each prefixed with its 1-based rank; every setData
 * call rebuilds the row from scratch.
 */
package com.bratetix.commonapp.widget.view.user.contribution;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/**
 * The top three givers of a user, one name each in rank order.
 */
public class ContributionSimpleView extends LinearLayout {

    public ContributionSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(ArrayList<User> list) {
        // Clearing comes before the null check, so a null list leaves the row empty rather than
        // showing the old names.
        removeAllViews();
        if (list == null) {
            return;
        }
        // Example: five users give "1.A 2.B 3.C " and the rest are dropped; two users give only
        // two entries.
        for (int i = 0; i < list.size() && i < 3; i++) {
            TextView name = new TextView(getContext());
            name.setText((i + 1) + "." + list.get(i).nickname + " ");
            addView(name);
        }
    }
}
