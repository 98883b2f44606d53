/*
 * A plain event holder whose single livelist field carries the loaded rooms; it has no behaviour.
 */
package com.bratetix.commonapp.module.livelist.hot;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * Posted by LiveListLoader with the rooms of a list it loaded.
 */
public class HotRecStatus {
    public ArrayList<LiveItem> livelist;
}
