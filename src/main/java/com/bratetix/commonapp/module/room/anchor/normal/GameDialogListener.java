/*
 * Connects the game picker to the push screen; the chosen game's name is not passed on, so every
 * choice makes the same lottery-start call.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.dialog.game.GameDialog;

/** A chosen game starts the room's lottery game. */
class GameDialogListener implements GameDialog.Listener {

    final FullScreenPushActivity activity;

    GameDialogListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameSelected(String game) {
        activity.startChouJiangGame();
    }
}
