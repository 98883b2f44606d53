/*
 * Maps each bottom-bar icon to one push-screen method. The icons open the message, emoji, game,
 * PK, more-function and mic-wait views.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roombottomicon.RoomBottomIconView;

/** The bottom icons open their dialogs and panels. */
class FullScreenBottomIconListener implements RoomBottomIconView.Listener {

    final FullScreenPushActivity activity;

    FullScreenBottomIconListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMsgClick() {
        activity.showMsgDialog();
    }

    @Override
    public void onEmojiClick() {
        activity.showEmojiDialog();
    }

    @Override
    public void onGameClick() {
        activity.showGameDialog();
    }

    @Override
    public void onPkClick() {
        activity.showPkDialog();
    }

    @Override
    public void onMicClick() {
        // The mic icon passes null to showWaitUsers, and that method decides what null means.
        activity.showWaitUsers(null);
    }

    @Override
    public void onMoreClick() {
        activity.showMoreFunction();
    }
}
