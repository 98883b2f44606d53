package com.bratetix.commonapp.module.room.extra.audio;

/** Posted on EventBus when a voice room's background picture is ready. */
public class AudioBgBitmapData {
}
