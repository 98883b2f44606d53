/*
 * A RankDialog subclass that only adds a fixed width, given at construction; all filling and
 * showing is inherited.
 */
package com.bratetix.commonapp.module.room.popup;

import android.content.Context;

import com.bratetix.commonapp.module.room.popup.tool.RankDialog;

/** A small text popup under a view of the room (a tip of the given width). */
public class RoomRankDialog extends RankDialog {

    private final int width;

    public RoomRankDialog(Context context, int width) {
        super(context);
        this.width = width;
    }
}
