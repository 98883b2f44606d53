/*
 * Posted by DynamicRequest's list callback once per load, whether the load worked or failed.
 */
package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

import java.util.ArrayList;

/**
 * A page of dynamics; queryMode tells which query asked (0 a group's dynamics). list is null when
 * the load failed.
 */
public class AllDyanmicListStatus {
    public int queryMode;
    public ArrayList<DynamicItem> list;
}
