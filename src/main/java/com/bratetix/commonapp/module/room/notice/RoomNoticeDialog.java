/*
 * An action dialog whose fill adds no entries.
 */
package com.bratetix.commonapp.module.room.notice;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room's notice. */
public class RoomNoticeDialog extends ActionDialog {

    @Override
    protected void fill() {
    }

    public RoomNoticeDialog(Context context) {
        super(context);
    }
}
