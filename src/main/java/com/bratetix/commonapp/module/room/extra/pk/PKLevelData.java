package com.bratetix.commonapp.module.room.extra.pk;

/** Posted on EventBus when a user's PK rank loaded. */
public class PKLevelData {
}
