/*
 * The shown flag is ignored, so opening and closing the game layer take the same path: the
 * activity recomputes its bottom offset.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomgame.RoomWebRL;

/** The game layer opened or closed: the bottom offset follows. */
class RoomWebListener implements RoomWebRL.Listener {

    private final FullScreenPullActivity activity;

    RoomWebListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameShown(boolean shown) {
        activity.updateBottomOffset();
    }
}
