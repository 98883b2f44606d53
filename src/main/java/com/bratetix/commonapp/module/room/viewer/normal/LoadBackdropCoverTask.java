/*
 * Builds a one-pixel dark grey bitmap on the thread that runs the task. It then posts to the UI
 * thread, where the bitmap is stored as the activity's coverBitmap and the pause view is redrawn
 * only if the anchor is paused.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.graphics.Bitmap;
import android.graphics.Color;

/** The cover: a plain backdrop (no picture is fetched here), then the pause view again while the anchor's video is paused. */
class LoadBackdropCoverTask implements Runnable {

    private final FullScreenPullActivity activity;

    LoadBackdropCoverTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap backdrop = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        backdrop.eraseColor(Color.DKGRAY);
        activity.runOnUiThread(() -> {
            activity.coverBitmap = backdrop;
            // Read inside the posted block, so it reflects anchorPaused when the UI thread runs
            // the block, not when the task started.
            if (activity.anchorPaused) {
                activity.updatePauseView();
            }
        });
    }
}
