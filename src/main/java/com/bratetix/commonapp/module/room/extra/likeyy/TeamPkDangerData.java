package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when a team PK user is in danger. */
public class TeamPkDangerData {
}
