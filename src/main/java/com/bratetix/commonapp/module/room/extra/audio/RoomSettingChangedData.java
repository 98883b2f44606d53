package com.bratetix.commonapp.module.room.extra.audio;

/** Posted on EventBus when the room's settings changed. */
public class RoomSettingChangedData {
}
