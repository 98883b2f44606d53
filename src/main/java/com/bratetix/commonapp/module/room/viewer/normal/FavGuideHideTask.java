/*
 * Meant to be posted with a delay. The null check covers a hint view that was never created or was
 * cleared before the task ran; in that case the task does nothing.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.view.View;

/** The follow hint goes after its time. */
class FavGuideHideTask implements Runnable {

    private final FullScreenPullActivity activity;

    FavGuideHideTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.favGuideView != null) {
            activity.favGuideView.setVisibility(View.GONE);
        }
    }
}
