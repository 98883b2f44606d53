package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the marry MVP arrived. */
public class MarryMvpData {
}
