/*
 * Fills itself with a single waiting text and no buttons, so it has no action of its own. Closing
 * it is left to the caller.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** A PK waiting to start; it closes when the PK starts. */
public class PkDialog extends ActionDialog {

    @Override
    protected void fill() {
        addText("Waiting for the PK");
    }

    public PkDialog(Context context) {
        super(context);
    }
}
