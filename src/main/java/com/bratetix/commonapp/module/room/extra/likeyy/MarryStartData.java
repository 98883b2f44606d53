package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the marry game started. */
public class MarryStartData {
}
