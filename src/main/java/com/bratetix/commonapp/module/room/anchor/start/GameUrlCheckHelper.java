/*
 * Subclass of UrlCheckHelper that passes the context and activity to the base constructor and
 * keeps the start-show screen in page; no checking behaviour is added.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.app.Activity;
import android.content.Context;

import com.bratetix.tbs.check.UrlCheckHelper;

/**
 * The url check of the start-show game page; it takes over no url of its own.
 */
class GameUrlCheckHelper extends UrlCheckHelper {

    final StartShowActivity page;

    GameUrlCheckHelper(Context context, Activity activity, StartShowActivity page) {
        super(context, activity);
        this.page = page;
    }
}
