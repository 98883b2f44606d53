/*
 * Adds each message as a tappable line in a vertical list created on first use. It slides the line
 * left by the view's width over 5 seconds and removes it when the slide ends. A tap during the
 * flight reports the item to the listener.
 */
package com.bratetix.commonapp.widget.view.roomflymsg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.live.entity.CostumFlyMsgExtra;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** Messages flying across the room between its top and bottom lines. */
public class NormalFlyMsgView extends PanelLayout {


    public interface Listener {
        void onFlyMsgClick(FlyMsgItem item);
    }

    private Listener listener;
    private LinearLayout list;
    private int topY;
    private int bottomY;

    public void init() {
        if (list == null) {
            list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            addView(list);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public void addFlyMsg(CostumFlyMsgExtra extra, FlyMsgItem item) {
        // Calling init here lets addFlyMsg work without a separate init call first.
        init();
        final TextView line = addLine(list, item.msg);
        line.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFlyMsgClick(item);
            }
        });
        // On a view 1080 px wide, the line moves to x = -1080 over 5000 ms; with width 0 it stays
        // put and is still removed after the duration.
        line.animate().translationX(-getWidth()).setDuration(5000).withEndAction(() -> list.removeView(line));
    }

    public NormalFlyMsgView(Context context) {
        super(context);
    }

    public NormalFlyMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
