/*
 * Builds a one-pixel dark grey bitmap on the thread that runs the task. On the UI thread it stores
 * the bitmap in closeBitmap and then always redraws the end view.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.graphics.Bitmap;
import android.graphics.Color;

/** The room's end picture: a plain backdrop (no picture is fetched here), then the end view again. */
class LoadBackdropImageTask implements Runnable {

    private final FullScreenPullActivity activity;

    LoadBackdropImageTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap backdrop = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        backdrop.eraseColor(Color.DKGRAY);
        // Both steps sit in one posted block, so updateCloseView always sees the new closeBitmap.
        activity.runOnUiThread(() -> {
            activity.closeBitmap = backdrop;
            activity.updateCloseView();
        });
    }
}
