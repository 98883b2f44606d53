package com.bratetix.commonapp.module.user.activity.userbottomtag;

/**
 * Posted when an item of a top tab bar was selected.
 */
public class ItemSelectData {
}
