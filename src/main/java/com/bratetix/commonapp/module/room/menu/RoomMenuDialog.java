package com.bratetix.commonapp.module.room.menu;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room's menu. */
public class RoomMenuDialog extends ActionDialog {

    @Override
    protected void fill() {
    }

    public RoomMenuDialog(Context context) {
        super(context);
    }
}
