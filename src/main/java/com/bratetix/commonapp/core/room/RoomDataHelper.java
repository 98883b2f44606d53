package com.bratetix.commonapp.core.room;

/** The room's data helper (the viewer holds one; it has no members). */
public class RoomDataHelper {
}
