package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when a team PK user came back. */
public class TeamPkLiveData {
}
