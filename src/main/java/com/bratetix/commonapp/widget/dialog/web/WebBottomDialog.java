/*
 * Adds nothing to WebDialog, so it shows the same url line.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;

/** A web page at the bottom of the room. */
public class WebBottomDialog extends WebDialog {


    public WebBottomDialog(Context context) {
        super(context);
    }
}
