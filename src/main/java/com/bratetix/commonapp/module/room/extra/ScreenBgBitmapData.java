package com.bratetix.commonapp.module.room.extra;

/** Posted on EventBus when the room's background image is ready. */
public class ScreenBgBitmapData {
}
