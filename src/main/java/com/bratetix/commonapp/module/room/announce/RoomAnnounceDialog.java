/*
 * An ActionDialog whose only content, added in fill(), is the text set through setAnnouncement.
 */
package com.bratetix.commonapp.module.room.announce;

import android.content.Context;
import android.view.View;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room's announcement shown under a view of the room. */
public class RoomAnnounceDialog extends ActionDialog {

    private final int width;
    /**
     * Read by fill(); if it was never set, null is passed to addText.
     */
    private String announcement;

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void showAt(View anchor, int x, int y, int gravity) {
        show();
    }

    @Override
    protected void fill() {
        addText(announcement);
    }

    public RoomAnnounceDialog(Context context, int width) {
        super(context);
        this.width = width;
    }
}
