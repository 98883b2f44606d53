package com.bratetix.commonapp.module.room.extra.pk;

/** Posted on EventBus when the PK background image is ready. */
public class PkExtraBmData {
}
