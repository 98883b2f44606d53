/*
 * Its fill adds nothing, so the dialog has no items of its own.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The PK's extra panel. */
public class PkExtraDialog extends ActionDialog {

    @Override
    protected void fill() {
    }

    public PkExtraDialog(Context context) {
        super(context);
    }
}
