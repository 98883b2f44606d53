package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when a PK started. */
public class PkStartData {
}
