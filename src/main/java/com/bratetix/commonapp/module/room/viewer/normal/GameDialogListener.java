/*
 * The chosen game name is not read. Every pick in the game dialog opens the activity's ChouJiang
 * game, the same one the more dialog's lottery option opens.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.game.GameDialog;

/** A game picked opens the room's game. */
class GameDialogListener implements GameDialog.Listener {

    private final FullScreenPullActivity activity;

    GameDialogListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameSelected(String game) {
        activity.showChouJiangGame();
    }
}
