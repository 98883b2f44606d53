package com.bratetix.commonapp.module.room.viewer.normal;

/** Shows the cover once the backdrop cover is ready. */
class LoadBackdropCoverTask implements Runnable {

    private final FullScreenPullActivity activity;

    LoadBackdropCoverTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::showCoverImage);
    }
}
