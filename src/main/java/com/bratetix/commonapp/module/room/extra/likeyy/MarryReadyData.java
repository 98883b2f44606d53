package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the marry game gets ready. */
public class MarryReadyData {
}
