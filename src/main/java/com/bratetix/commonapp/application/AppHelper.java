package com.bratetix.commonapp.application;

/**
 * The app's helper, made on first use by App.getBaseHelper().
 */
public class AppHelper {
}
