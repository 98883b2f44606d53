package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the guest went off the mic. */
public class XiaMaiData {
}
