/*
 * Turns a comma-separated string into a row of chip TextViews. Each setHobbys call rebuilds the
 * row, so the chips match the last string given.
 */
package com.bratetix.commonapp.widget.view.user.detail.biaoqian;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * A user's tags (hobbies, comma separated), one chip each.
 */
public class BiaoQianView extends LinearLayout {

    public BiaoQianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setHobbys(String hobby) {
        // Clearing comes before the empty check, so null or empty input leaves no old chips.
        removeAllViews();
        if (StringUtil.isEmptyOrNull(hobby)) {
            return;
        }
        // Example: "a, ,b" splits into "a", " " and "b"; the blank piece is skipped and the chips
        // read "a" and "b" after trimming.
        for (String tag : hobby.split(",")) {
            if (tag.trim().isEmpty()) {
                continue;
            }
            TextView chip = new TextView(getContext());
            chip.setText(tag.trim());
            chip.setBackgroundResource(R.drawable.shape_tag_chip);
            chip.setTextColor(0xFFFFFFFF);
            // The padding and the right margin are raw pixel values, not dp.
            chip.setPadding(8, 2, 8, 2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = 8;
            chip.setLayoutParams(params);
            addView(chip);
        }
    }
}
