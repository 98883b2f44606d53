/*
 * Holds a single read-only string field, exposed through getTextscroll.
 */
package com.bratetix.live.entity;

/** Extra of a fly message; textscroll "1" also scrolls its text. */
public class CostumFlyMsgExtra {
    private String textscroll;

    public String getTextscroll() {
        return textscroll;
    }
}
