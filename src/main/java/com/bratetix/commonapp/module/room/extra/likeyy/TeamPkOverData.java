package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the team PK is over. */
public class TeamPkOverData {
}
