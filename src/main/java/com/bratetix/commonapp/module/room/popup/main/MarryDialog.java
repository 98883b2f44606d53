package com.bratetix.commonapp.module.room.popup.main;

/** The marry game's dialog (the viewer keeps a field of it; nothing opens it). */
public class MarryDialog {
}
