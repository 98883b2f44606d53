/*
 * Copies the game picked in the game dialog onto the start-show screen. The id is stored on the
 * screen for the show request, and the name and the remove icon are shown when those views exist.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.view.View;

import com.bratetix.commonapp.module.room.dialog.game.GameSelectDialog;

/**
 * A chosen game is sent with the show; its name shows with the remove icon.
 */
class GameSelectListener implements GameSelectDialog.Listener {

    final StartShowActivity activity;

    GameSelectListener(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGameSelected(String gameId, String gameName) {
        activity.gameId = gameId;
        // The views are null-checked after the id is stored, so a screen whose views are not set
        // up still keeps the chosen game.
        if (activity.addGameText != null) {
            activity.addGameText.setText(gameName);
        }
        if (activity.disableGameIcon != null) {
            activity.disableGameIcon.setVisibility(View.VISIBLE);
        }
    }
}
