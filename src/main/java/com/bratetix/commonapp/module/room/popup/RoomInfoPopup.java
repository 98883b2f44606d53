package com.bratetix.commonapp.module.room.popup;

/** The room's info popup (the viewer keeps a field of it; nothing opens it). */
public class RoomInfoPopup {
}
