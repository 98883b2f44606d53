/*
 * Callbacks arrive on the handler given at construction. Every change leads to one relayout call,
 * including changes the app makes itself, because selfChange is not checked.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.database.ContentObserver;
import android.os.Handler;

/** The system's rotation setting changed: the layout follows. */
class SettingsObserver extends ContentObserver {

    private final FullScreenPullActivity activity;

    SettingsObserver(FullScreenPullActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        activity.refreshLayoutMode();
    }
}
