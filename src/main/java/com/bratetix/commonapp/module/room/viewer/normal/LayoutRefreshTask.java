/*
 * Calls refreshLayoutMode directly on whichever thread runs it. It therefore has to be posted to
 * the UI thread, for example through a view's post, after the views are measured.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** Lays the room out again once its views have their sizes. */
class LayoutRefreshTask implements Runnable {

    private final FullScreenPullActivity activity;

    LayoutRefreshTask(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayoutMode();
    }
}
