/*
 * Bundles the loaded LiveItem list with the hash and group id of the latest request, so a
 * subscriber can drop results meant for another page or another group.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * Posted by LiveListLoader with the rooms of a list it loaded.
 */
public class GroupLiveListEvent {
    public ArrayList<LiveItem> livelist;
    /** The requester's hash stamped at request time (LiveListLoader.setRequestHash). */
    public int hashCode;
    /** The group whose lives were asked for last. */
    public String groupid;
}
