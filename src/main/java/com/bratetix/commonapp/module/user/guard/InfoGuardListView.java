/*
 * Builds a single row of labels. When the page shows someone else and a target user is set, the
 * row opens with a guard_on or guard_off label chosen by isGuard. Guard nicknames follow, capped
 * by the width. The setters must run before setData, which reads their values while building the
 * row.
 */
package com.bratetix.commonapp.module.user.guard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.live.entity.RoomTopUser;

import java.util.ArrayList;

/**
 * A user's guards in one row (as many as the width holds), and whether the viewer is one of them.
 */
public class InfoGuardListView extends LinearLayout {

    private Activity activity;
    private User targetUser;
    private boolean isSelf;
    private boolean isGuard;

    public InfoGuardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTartetUser(User user) {
        this.targetUser = user;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setIsGuard(boolean isGuard) {
        this.isGuard = isGuard;
    }

    /** width is the row's width in pixels; 0 (not laid out yet) shows them all. */
    public void setData(ArrayList<RoomTopUser> list, int width) {
        removeAllViews();
        // The activity context is preferred when set, otherwise the view's own context is used.
        Context context = activity != null ? activity : getContext();
        // On the viewer's own page, or with no target user, no status label is added.
        if (!isSelf && targetUser != null) {
            TextView state = new TextView(context);
            state.setText(isGuard ? R.string.guard_on : R.string.guard_off);
            addView(state);
        }
        // A null list still leaves the status label in place.
        if (list == null) {
            return;
        }
        // Same 60dp slot rule as the gift row: e.g. 360 px wide at density 2 (120 px slots) shows
        // 3 names, and the status label is not counted against the cap.
        int itemWidth = (int) (60 * getResources().getDisplayMetrics().density);
        int max = width <= 0 ? Integer.MAX_VALUE : Math.max(1, width / itemWidth);
        for (int i = 0; i < list.size() && i < max; i++) {
            TextView item = new TextView(context);
            item.setText(" " + list.get(i).nickname);
            addView(item);
        }
    }
}
