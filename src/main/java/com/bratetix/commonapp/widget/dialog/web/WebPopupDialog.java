/*
 * Adds nothing to WebDialog and shows the url line the same way.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;

/** A web page in a popup. */
public class WebPopupDialog extends WebDialog {


    public WebPopupDialog(Context context) {
        super(context);
    }
}
