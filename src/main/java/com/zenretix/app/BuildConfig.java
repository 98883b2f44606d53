package com.zenretix.app;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zenretix.app";
    public static final String BUILD_TYPE = "release";
    public static final String UTSVersion = "483544353935364332";
    public static final String OAK = "YOUR_OAK_KEY";
    public static final int VERSION_CODE = 102;
    public static final String VERSION_NAME = "1.0.2";
}
