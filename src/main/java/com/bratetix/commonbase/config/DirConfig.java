/*
 * Resolves the app's folders under the internal files directory once, when the class is first
 * loaded, and creates any that are missing.
 */
package com.bratetix.commonbase.config;

import com.bratetix.commonbase.application.abs.AbsApp;

import java.io.File;

/**
 * The app's folders.
 */
public class DirConfig {

    /** Photos taken by the app; ends with a separator. */
    public static String photoDir = dir("photo");

    /**
     * Needs AbsApp.getApp to be set, so DirConfig must not be loaded before the application object
     * is constructed.
     */
    private static String dir(String name) {
        File dir = new File(AbsApp.getApp().getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
