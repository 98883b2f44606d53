package com.bratetix.commonapp.module.room.viewer.normal;

/** Shows the cover once the backdrop picture is ready. */
class LoadBackdropImageTask implements Runnable {

    private final FullScreenPullActivity activity;

    LoadBackdropImageTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(activity::showCoverImage);
    }
}
