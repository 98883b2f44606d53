package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when a lian-mai application came in. */
public class LianMaiApplyData {
}
