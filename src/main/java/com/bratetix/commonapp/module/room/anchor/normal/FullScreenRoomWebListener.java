/*
 * Relays the game web view's shown or hidden state to the push screen, which shows or hides its
 * bottom icons to match.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;

/** An opened game expands the bottom icons, a closed one collapses them. */
class FullScreenRoomWebListener implements RoomWebRL.Listener {

    /**
     * The screen whose bottom icons follow the game view; fixed at construction.
     */
    final FullScreenPushActivity activity;

    FullScreenRoomWebListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameShown(boolean shown) {
        if (shown) {
            activity.showBottomIconsAfterLoad();
        } else {
            activity.hideBottomIconsAfterLoad();
        }
    }
}
