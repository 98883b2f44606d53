/*
 * Shows each sent gift as one text line in a vertical list, created on first use by either init or
 * the first addGift.
 */
package com.bratetix.commonapp.widget.view.showinggift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bratetix.live.entity.SGGInfo;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The gifts being sent in the room, one line each above the messages. */
public class ShowingGiftRL extends PanelLayout {


    private LinearLayout list;
    private int giftHeight;

    public void init() {
        // The guard makes repeated init calls add the list only once.
        if (list == null) {
            list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            addView(list);
        }
    }

    public void setGiftHeight(int giftHeight) {
        this.giftHeight = giftHeight;
    }

    public void addGift(SGGInfo info) {
        init();
        // A line reads sender, count, then gift name, as in "nick x3 rose"; lines are only ever
        // appended.
        addLine(list, info.getFromnickname() + " x" + info.getGiftnum() + " " + info.getGiftname());
    }

    public ShowingGiftRL(Context context) {
        super(context);
    }

    public ShowingGiftRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
