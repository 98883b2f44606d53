/*
 * Maps each bottom-bar icon callback one-to-one onto an activity method that opens the matching
 * input, dialog or panel. It keeps no state and makes no checks, so whether a dialog may appear is
 * decided by the activity.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

/** The room's bottom icons: message, emoji, games, PK actions, the mic (interactions) and more. */
class BottomIconListener implements RoomBottomIconView.Listener {

    private final FullScreenPullActivity activity;

    BottomIconListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsgClick() {
        activity.pushEditText();
    }

    @Override
    public void onEmojiClick() {
        activity.showEmojiDialog();
    }

    @Override
    public void onGameClick() {
        activity.showGameDialog();
    }

    /**
     * The PK icon opens the activity's general action dialog, not a PK-specific one.
     */
    @Override
    public void onPkClick() {
        activity.showActionDialog();
    }

    @Override
    public void onMicClick() {
        activity.showInteractDialog();
    }

    @Override
    public void onMoreClick() {
        activity.showMoreFunctionDialog();
    }
}
