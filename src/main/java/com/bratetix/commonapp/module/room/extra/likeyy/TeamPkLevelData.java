package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when a team PK level changed. */
public class TeamPkLevelData {
}
