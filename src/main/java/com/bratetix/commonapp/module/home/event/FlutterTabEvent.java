/*
 * Carries one tab number, one of HomeActivity's TABS values: 0, 2 or 4.
 */
package com.bratetix.commonapp.module.home.event;

/**
 * A tab of the home was chosen; the Flutter host shows that tab's page.
 */
public class FlutterTabEvent {

    public int tab;

    public FlutterTabEvent(int tab) {
        this.tab = tab;
    }
}
