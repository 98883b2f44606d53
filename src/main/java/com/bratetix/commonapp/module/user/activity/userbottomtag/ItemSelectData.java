/*
 * Event object holding the zero-based index of the tapped tab.
 */
package com.bratetix.commonapp.module.user.activity.userbottomtag;

/**
 * Posted when an item of a top tab bar was selected (on the user page: a tab tapped).
 */
public class ItemSelectData {
    public int position;
}
