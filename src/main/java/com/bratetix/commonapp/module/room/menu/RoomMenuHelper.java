package com.bratetix.commonapp.module.room.menu;

/** Helps the room's menu. */
public class RoomMenuHelper {
}
