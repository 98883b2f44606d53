package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the marry background image is ready. */
public class MarryExtraBmData {
}
