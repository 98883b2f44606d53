package com.bratetix.commonbase.config;

import com.bratetix.commonbase.application.abs.AbsApp;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class AppConfig {

    /** The folder (ending in a separator) for photos the app takes or crops. */
    public static String photoDir = photoDir();

    private static String photoDir() {
        File dir = new File(AbsApp.getApp().getExternalFilesDir(null), "photo");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
