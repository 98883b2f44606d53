package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the PK values changed. */
public class PkValueData {
}
