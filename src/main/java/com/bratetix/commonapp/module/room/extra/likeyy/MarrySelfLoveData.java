package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when a marry-game player chose a lover. */
public class MarrySelfLoveData {
}
