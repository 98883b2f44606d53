package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the PK is over. */
public class PkOverData {
}
