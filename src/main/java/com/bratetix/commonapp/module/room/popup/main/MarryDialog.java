package com.bratetix.commonapp.module.room.popup.main;

/** The marry game's dialog (kept by the viewer; nothing opens it yet). */
public class MarryDialog {
}
