/*
 * An event holder; a subscriber can compare tag and hashCode with its own values to keep only
 * answers to its latest request.
 */
package com.bratetix.commonapp.module.livelist.tag;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * Posted by LiveListLoader with the rooms of a list it loaded.
 */
public class TagListStatus {
    public ArrayList<LiveItem> livelist;
    /** The tag whose rooms were asked for last. */
    public String tag;
    /** The request hash of the loader that asked. */
    public int hashCode;
}
