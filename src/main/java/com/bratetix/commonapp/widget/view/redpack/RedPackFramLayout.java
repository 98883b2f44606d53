/*
 * Lists red packs as tappable text lines inside a vertical list created on first use. A tap
 * removes that line and passes its info to the listener, so each line reports its pack once.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.live.entity.HBFInfo;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The red packs sent in this room; a tap on one grabs it. */
public class RedPackFramLayout extends PanelLayout {


    public interface Listener {
        void onRedPackClick(HBFInfo info);
    }

    protected Listener listener;
    private LinearLayout list;
    private int topLimit;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The list is created on the first call and reused after that, so repeated calls add nothing.
     */
    public void init() {
        if (list == null) {
            list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            addView(list);
        }
    }

    /** Red packs may not rise above this y. */
    public void setTopLimit(int topLimit) {
        this.topLimit = topLimit;
    }

    public void addRedPack(final HBFInfo info) {
        // Calling init here lets addRedPack work without a separate init call first.
        init();
        TextView pack = addLine(list, "Red pack from " + info.getFromnickname());
        pack.setOnClickListener(v -> {
            // Removing the tapped line first takes it off screen, so the same line cannot be
            // tapped again.
            list.removeView(v);
            if (listener != null) {
                listener.onRedPackClick(info);
            }
        });
    }

    public RedPackFramLayout(Context context) {
        super(context);
    }

    public RedPackFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view the red packs are laid out below. */
    public void setTopView(android.view.View topView) {
        // Uses the top view's current bottom, which is 0 before that view is laid out; a null view
        // leaves the limit unchanged.
        if (topView != null) {
            setTopLimit(topView.getBottom());
        }
    }
}
