/*
 * Adds nothing to WebDialog, so it shows the same url line.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;

/** A web page over the whole room. */
public class WebFullScreenDialog extends WebDialog {


    public WebFullScreenDialog(Context context) {
        super(context);
    }
}
