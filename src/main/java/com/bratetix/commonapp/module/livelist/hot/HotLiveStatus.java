/*
 * An event holder in which livelist carries the rooms and the int field hashCode lets a subscriber
 * drop answers stamped for another requester.
 */
package com.bratetix.commonapp.module.livelist.hot;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * Posted by LiveListLoader with the rooms of a list it loaded.
 */
public class HotLiveStatus {
    public ArrayList<LiveItem> livelist;
    /** The requester's hash stamped at request time (LiveListLoader.setRequestHash). */
    public int hashCode;
}
