/*
 * BaseApp builds this class by reflection through its public one-argument Application constructor,
 * so a subclass must keep such a constructor public.
 */
package com.bratetix.commonbase.application.base;

import android.app.Application;

/**
 * The application delegate that BaseApp creates by the name it is given and starts with the app.
 */
public class AppBootstrap {

    protected final Application application;

    public AppBootstrap(Application application) {
        this.application = application;
    }

    public void onCreate() {
    }
}
