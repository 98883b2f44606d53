/*
 * Holds the activity it was built with; this class declares no methods for JavaScript to call.
 */
package com.bratetix.commonapp.module.js;

import android.app.Activity;

/**
 * The object the app's web pages reach as their JavaScript interface.
 */
public class WebJsInterface {

    final Activity activity;

    public WebJsInterface(Activity activity) {
        this.activity = activity;
    }
}
