package com.bratetix.commonapp.module.room.extra.lianmai;

/** Posted on EventBus when the lian-mai background image is ready. */
public class LianMaiExtraBmData {
}
