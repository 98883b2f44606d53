package com.bratetix.commonapp.api;

/**
 * Base of the app's default values.
 */
public class BaseDefaults {
}
