// Stand-in for the X5 web view wrapper's url check: a url it takes over is not loaded; the base
// takes over none.
package com.bratetix.tbs.check;

import android.app.Activity;
import android.content.Context;

public class UrlCheckHelper {

    protected final Context context;
    protected final Activity activity;

    public UrlCheckHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean checkUrl(String url) {
        return false;
    }
}
