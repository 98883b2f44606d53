/*
 * Shows a guard icon with a count label created on the first setCount, and forwards taps anywhere
 * on the view to the Listener given in setListener.
 */
package com.bratetix.commonapp.widget.view.roomshouhu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The guard icon with the room's guard count. */
public class ShouHuIconView extends PanelLayout {


    public interface Listener {
        void onIconClick();
    }

    private TextView countText;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
        // The handler captures this argument, so it must be non-null before the first tap.
        setOnClickListener(v -> listener.onIconClick());
    }

    public void setCount(String count) {
        // Lazy creation means no label shows until a count arrives.
        if (countText == null) {
            countText = new TextView(getContext());
            addView(countText);
        }
        countText.setText(count);
    }

    public ShouHuIconView(Context context) {
        super(context);
    }

    public ShouHuIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
