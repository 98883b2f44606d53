package com.bratetix.commonapp.module.oto.hot;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * Posted by LiveListLoader with the rooms of a list it loaded.
 */
public class OtoHotStatus {
    public ArrayList<LiveItem> livelist;
    /** The requester's hash stamped at request time (LiveListLoader.setRequestHash). */
    public int hashCode;
}
