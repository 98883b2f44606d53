/*
 * Shows today's task progress as one text line counting valid gifts received and PKs won, kept in
 * memory by this view. loadTask stores the room and user and draws the line. Gift messages and PK
 * wins raise their counter and redraw it.
 */
package com.bratetix.commonapp.widget.view.task;

import android.content.Context;
import android.util.AttributeSet;
import android.app.Activity;
import android.widget.TextView;

import com.bratetix.live.entity.SGGInfo;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The anchor's day task: gifts received and PKs won today. */
public class DayTaskFloatView extends PanelLayout {


    private TextView text;
    private String roomNumber;
    private String userId;
    private int gifts;
    private int pkWins;

    public void bindActivity(Activity activity) {
        setActivity(activity);
    }

    public void loadTask(String roomNumber, String userId) {
        this.roomNumber = roomNumber;
        this.userId = userId;
        // The counters are not reset here, so loading again keeps the earlier counts.
        refresh();
    }

    public void refresh() {
        if (text == null) {
            text = new TextView(getContext());
            addView(text);
        }
        text.setText("Gifts " + gifts + " / PK wins " + pkWins);
    }

    /** A PK this room won. */
    public void refreshTask() {
        pkWins++;
        refresh();
    }

    public void updateGiftTask(SGGInfo info) {
        // Only gifts that isValiedGift accepts are counted; two valid gifts and one PK win show
        // "Gifts 2 / PK wins 1".
        if (info.isValiedGift()) {
            gifts++;
            refresh();
        }
    }

    public DayTaskFloatView(Context context) {
        super(context);
    }

    public DayTaskFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
