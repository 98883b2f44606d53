/*
 * A plain event holder with one public, mutable list, filled in by whoever posts it.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * Posted by LiveListLoader with the rooms of a list it loaded.
 */
public class SearchHotListStatus {
    public ArrayList<LiveItem> livelist;
}
