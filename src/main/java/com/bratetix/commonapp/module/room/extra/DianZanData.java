package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when a like arrives; the room shows a heart. */
public class DianZanData {
}
