// Stand-in for Lottie's LottieAnimationView (com.airbnb.lottie, not served): an image view that
// records that its animation was asked to play.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {

    private boolean animating;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAnimation() {
        // Only sets a flag that never clears, unlike real playback, which ends.
        animating = true;
    }

    public boolean isAnimating() {
        return animating;
    }
}
