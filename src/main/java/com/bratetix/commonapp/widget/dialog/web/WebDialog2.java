/*
 * Adds nothing to WebDialog and shows the url line the same way.
 */
package com.bratetix.commonapp.widget.dialog.web;

import android.content.Context;

/** A web page in a dialog (second style). */
public class WebDialog2 extends WebDialog {


    public WebDialog2(Context context) {
        super(context);
    }
}
