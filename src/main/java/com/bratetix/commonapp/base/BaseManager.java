/*
 * Routes error and info messages to a BaseActivity's own display methods, and falls back to short
 * plain toasts for other activities.
 */
package com.bratetix.commonapp.base;

import android.app.Activity;
import android.widget.Toast;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * A request manager: its callbacks show their messages on the activity that asked.
 */
public class BaseManager {

    public void showNetException(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showNetException();
        } else {
            // A null activity is not a BaseActivity, so it lands here, and showToastShort then
            // shows nothing.
            showToastShort(activity, "Network error");
        }
    }

    public void showParseException(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showParseException();
        } else {
            showToastShort(activity, "Data error");
        }
    }

    /**
     * The text is passed through unchanged; only the way of showing it differs.
     */
    public void showToastShort(Activity activity, String msg) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToastShort(msg);
        } else if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
