/*
 * Pairs the asking page's hash with a list of ApplyNoticeItem, so a page can pick out its own load
 * and tell whether it failed.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.ApplyNoticeItem;

import java.util.ArrayList;

/**
 * The applications to the user's groups; data is null when the load failed.
 */
public class ApplyNoticeEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public ArrayList<ApplyNoticeItem> data;
}
