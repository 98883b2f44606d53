/*
 * Adds nothing to WebDialog and shows the url line the same way.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;

/** The help page of the room. */
public class HelpWebDialog extends WebDialog {


    public HelpWebDialog(Context context) {
        super(context);
    }
}
