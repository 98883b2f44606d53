package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the team PK mics changed. */
public class TeamPkMicStatusData {
}
