/*
 * Each call adds one heart image at the bottom center of this frame, animates it, and removes it
 * when the animation ends, so finished hearts never pile up as children.
 */
package com.bratetix.commonapp.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The room's floating hearts: each like adds a heart that floats up and goes. */
public class PeriscopeLayout extends FrameLayout {

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(com.bratetix.commonapp.R.drawable.shape_room_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL));
        // The heart rises by the layout's current height while fading to zero alpha over 1500 ms.
        // If the layout has not been measured yet, getHeight is 0, so the heart only fades in
        // place before it is removed.
        heart.animate().translationY(-getHeight()).alpha(0f).setDuration(1500).withEndAction(() -> removeView(heart));
    }
}
