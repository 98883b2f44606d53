package com.bratetix.commonapp.module.room.popup;

/** The room's info popup (kept by the viewer; nothing opens it yet). */
public class RoomInfoPopup {
}
