/*
 * Logs each finished url of the game page through AppLog; onPageFinished is the only WebListener
 * callback overridden here.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import com.bratetix.commonapp.util.AppLog;
import com.bratetix.tbs.listener.WebListener;

/**
 * Listens to the start-show game page.
 */
class GameWebListener implements WebListener {

    final StartShowActivity activity;

    GameWebListener(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(String url) {
        AppLog.log("startshow game page loaded: " + url);
    }
}
