package com.bratetix.commonapp.api;

/**
 * Base of the app's settings.
 */
public class BaseAppSettings {
}
