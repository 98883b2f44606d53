package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when a guest went on the mic. */
public class ShangMaiData {
    /** The guest is this user. */
    public boolean isSelf;
}
