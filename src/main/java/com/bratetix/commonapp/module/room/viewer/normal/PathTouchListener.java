/*
 * Which gift was played along the drawn path is not read. Once playback reports done, the activity
 * shows its room views again.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;

/** The drawn gift path played: the room views come back. */
class PathTouchListener implements PathImageTouchView.Listener {

    private final FullScreenPullActivity activity;

    PathTouchListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftPlayed(Gift gift) {
        activity.showRoomViews();
    }
}
