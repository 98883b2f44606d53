package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the marry lover values changed. */
public class MarryLoverValueData {
}
