/*
 * Attached to the cover's fade animation. Only onAnimationEnd is overridden, so once the fade ends
 * the cover is set to GONE and no longer takes part in layout, even though it is already
 * transparent.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** The cover faded out: it goes. */
class FadeOutListener extends AnimatorListenerAdapter {

    private final FullScreenPullActivity activity;

    FadeOutListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.coverImageView.setVisibility(View.GONE);
    }
}
