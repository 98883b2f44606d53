/*
 * Starts the push when the anchor starts the show from the ready panel; the title typed there is
 * not used in this call.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.anchor.start.AnchorStartHelper;

/** Starting the show from the start panel starts the push. */
class ReadyViewListener implements AnchorStartHelper.Listener {

    final FullScreenPushActivity activity;

    ReadyViewListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartShow(String title) {
        activity.readyPush();
    }
}
