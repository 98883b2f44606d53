package com.bratetix.commonapp.core.room;

/** The room's data helper (kept by the viewer; nothing calls it yet). */
public class RoomDataHelper {
}
