/*
 * Builds an intent that carries the id under the extra key "id" and hands it to the router entry
 * registered for the page name.
 */
package com.bratetix.commonapp.navigation;

import android.content.Context;
import android.content.Intent;

import com.bratetix.commonapp.router.activity.ActivityRouter;

/**
 * Opens an app page by its name for the id (a group's settings for its groupid, ...) through the
 * router.
 */
public class PageLauncher {

    public static void open(Context context, String page, String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        // The target page must read the id from the "id" extra.
        ActivityRouter.getRoute(page).start(context, intent);
    }
}
