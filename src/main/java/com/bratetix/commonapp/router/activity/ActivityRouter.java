/*
 * A static table, filled once at class load, maps fixed route names to screen classes. getRoute
 * wraps any name without checking it, so an unknown name only shows up when start looks it up,
 * logs it and returns. start then points the given intent, or a new one, at the screen and
 * launches it from the context.
 */
package com.bratetix.commonapp.router.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.home.HomeActivity;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.util.AppLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the screen registered under a route name. A name with no screen in this program is logged
 * and starts nothing.
 */
public class ActivityRouter {

    /**
     * Keys match exactly and case-sensitively, so a route is added with another put in the static
     * block.
     */
    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    static {
        ROUTES.put("MAINAACTIVITY", HomeActivity.class);
        ROUTES.put("EDITINFOACTIVITY", EditInfoActivity.class);
        ROUTES.put("USERINFOACTIVITY", UserInfoActivity.class);
    }

    private final String name;

    private ActivityRouter(String name) {
        this.name = name;
    }

    public static ActivityRouter getRoute(String name) {
        return new ActivityRouter(name);
    }

    /** Starts the route's screen with the intent's extras and flags; a null intent starts it bare. */
    public void start(Context context, Intent intent) {
        Class<? extends Activity> screen = ROUTES.get(name);
        AppLog.log("route " + name + " -> " + (screen == null ? "no screen" : screen.getName())
                + (intent == null ? "" : " " + intent.getExtras()));
        if (screen == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        // setClass replaces whatever component the caller's intent named, while its extras and
        // flags stay.
        intent.setClass(context, screen);
        // Android needs a new-task flag to start a screen from a context that is not an activity,
        // such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
