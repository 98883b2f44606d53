/*
 * Base for the start-show screens: it gives them a hook that runs on every resume and a switch for
 * keeping the screen on.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.view.WindowManager;

import com.bratetix.commonapp.application.activity.BaseRouterActivity;

/**
 * The start-show screens: the camera stream resumes with the screen.
 */
public abstract class BaseStartShowActivity extends BaseRouterActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the platform's resume; subclasses override onResumeStream rather than
        // onResume to restart their stream.
        onResumeStream();
    }

    /** Called on every resume; the screen restarts its camera stream here. */
    protected void onResumeStream() {
    }

    protected void setKeepScreenOn(boolean keepOn) {
        // True adds the window's keep-screen-on flag, false clears it; calling either twice
        // changes nothing.
        if (keepOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
