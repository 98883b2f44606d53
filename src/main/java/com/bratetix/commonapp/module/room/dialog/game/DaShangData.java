/*
 * Carries the win details from the game to whoever shows the reward dialog.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import com.bratetix.live.entity.GameWinInfo;

/** Posted on EventBus when this viewer won a room game and may reward the anchor. */
public class DaShangData {
    public GameWinInfo info;
}
