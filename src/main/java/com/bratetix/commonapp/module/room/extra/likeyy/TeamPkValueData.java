package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the team PK values changed. */
public class TeamPkValueData {
}
