/*
 * Shows short toasts through the application context; getInstance creates a new wrapper on every
 * call, so instances share nothing.
 */
package com.bratetix.commonbase.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the app's toasts.
 */
public class ToastUtil {

    private final Context context;

    private ToastUtil(Context context) {
        // Holding the application context keeps the wrapper from retaining an activity.
        this.context = context.getApplicationContext();
    }

    public static ToastUtil getInstance(Context context) {
        return new ToastUtil(context);
    }

    public void showShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
