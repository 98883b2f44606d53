/*
 * In onCreate, the application registers itself for activity lifecycle callbacks, then builds and
 * starts the delegate named by delegateClassName. Foreground and background come from a count of
 * started activities. onActivityStarted raises the count and fires onAppForeground on the step
 * from 0 to 1; onActivityStopped lowers it and fires onAppBackground on the step from 1 to 0.
 */
package com.bratetix.commonbase.application.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bratetix.commonbase.application.abs.AbsApp;

/**
 * The app's application base: it keeps the flags and the delegate and loader names it is given,
 * starts the delegate, and tells the app when it comes to the foreground (its first screen is
 * started) or goes to the background (its last started screen is stopped).
 */
public abstract class BaseApp extends AbsApp implements Application.ActivityLifecycleCallbacks {

    protected final int tinkerFlags;
    protected final String delegateClassName;
    protected final String loaderClassName;
    protected final boolean tinkerLoadVerifyFlag;
    protected AppBootstrap delegate;
    /**
     * Counts activities between onStart and onStop; it is never lowered below 0.
     */
    private int startedActivities;

    protected BaseApp(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration comes before the delegate runs, so no activity start after this point goes
        // uncounted.
        registerActivityLifecycleCallbacks(this);
        try {
            // The delegate class must extend AppBootstrap and have a public constructor taking an
            // Application. A missing class or constructor becomes an IllegalStateException that
            // stops startup. A class of the wrong type fails the cast with a ClassCastException.
            delegate = (AppBootstrap) Class.forName(delegateClassName).getConstructor(Application.class).newInstance(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application delegate " + delegateClassName, e);
        }
        delegate.onCreate();
    }

    public void onAppForeground() {
    }

    public void onAppBackground() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count. Moving between two screens starts the new one
        // before the old one stops, so the count goes 1, 2, 1 and no foreground event fires.
        if (startedActivities++ == 0) {
            onAppForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps a stop without a matching start from driving the count negative; the
        // pre-decrement fires background only when the last started activity stops.
        if (startedActivities > 0 && --startedActivities == 0) {
            onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
