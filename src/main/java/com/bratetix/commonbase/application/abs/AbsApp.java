/*
 * Keeps a static reference to the application instance, set in its constructor, so code without a
 * Context can reach it through getApp.
 */
package com.bratetix.commonbase.application.abs;

import android.app.Application;

/**
 * The application that is running, reachable from anywhere.
 */
public abstract class AbsApp extends Application {

    private static AbsApp app;

    public AbsApp() {
        app = this;
    }

    public static AbsApp getApp() {
        return app;
    }
}
