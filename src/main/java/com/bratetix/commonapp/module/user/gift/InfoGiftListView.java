/*
 * Fills a horizontal row with one text label per gift. The number of labels is capped by how many
 * 60dp slots fit the given width.
 */
package com.bratetix.commonapp.module.user.gift;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

/**
 * The gifts a user received, in one row: as many as the width holds, name and count each.
 */
public class InfoGiftListView extends LinearLayout {

    private Activity activity;

    public InfoGiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** width is the row's width in pixels; 0 (not laid out yet) shows them all. */
    public void setData(ArrayList<Gift> gifts, int width) {
        removeAllViews();
        // One slot is 60dp in pixels, e.g. 150 px at density 2.5.
        int itemWidth = (int) (60 * getResources().getDisplayMetrics().density);
        // At least one gift shows even when the width is narrower than a slot; e.g. 400 px / 150
        // px gives 2 labels.
        int max = width <= 0 ? Integer.MAX_VALUE : Math.max(1, width / itemWidth);
        for (int i = 0; i < gifts.size() && i < max; i++) {
            // The activity serves as the label context when set, otherwise the view's own context
            // does.
            TextView item = new TextView(activity != null ? activity : getContext());
            item.setText(gifts.get(i).name + " x" + gifts.get(i).num + " ");
            addView(item);
        }
    }
}
