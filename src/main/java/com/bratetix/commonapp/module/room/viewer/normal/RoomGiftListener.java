/*
 * Closing the gift panel always asks the activity to show its room views again. This is the same
 * call that fly-message taps and path gifts make.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

/** The gift panel closed: the room views come back. */
class RoomGiftListener implements RoomGiftRL.Listener {

    private final FullScreenPullActivity activity;

    RoomGiftListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelClosed() {
        activity.showRoomViews();
    }
}
