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
        removeAllViews();
        if (StringUtil.isEmptyOrNull(hobby)) {
            return;
        }
        for (String tag : hobby.split(",")) {
            if (tag.trim().isEmpty()) {
                continue;
            }
            TextView chip = new TextView(getContext());
            chip.setText(tag.trim());
            chip.setBackgroundResource(R.drawable.shape_tag_chip);
            addView(chip);
        }
    }
}
