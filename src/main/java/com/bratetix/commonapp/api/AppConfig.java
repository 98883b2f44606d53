/*
 * A process-wide switch for whether the app uses its test server.
 */
package com.bratetix.commonapp.api;

/**
 * Which server the app talks to.
 */
public class AppConfig {

    public static boolean useTestServer = false;
}
