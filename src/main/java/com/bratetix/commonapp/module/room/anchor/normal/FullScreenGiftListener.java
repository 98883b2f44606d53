/*
 * When the gift panel closes, the push screen resets its swipe state through resetAllSwipe.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;

/** A closed gift panel brings the bottom bar back. */
class FullScreenGiftListener implements RoomGiftRL.Listener {

    final FullScreenPushActivity activity;

    FullScreenGiftListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelClosed() {
        activity.resetAllSwipe();
    }
}
