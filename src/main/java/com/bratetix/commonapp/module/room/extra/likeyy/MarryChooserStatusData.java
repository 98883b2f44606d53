package com.bratetix.commonapp.module.room.extra.likeyy;

/** Posted on EventBus when the marry game's choosers changed their status. */
public class MarryChooserStatusData {
}
