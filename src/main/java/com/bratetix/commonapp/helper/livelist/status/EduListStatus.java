/*
 * A plain event pairing a room list with the hash of whoever asked, so subscribers can tell which
 * request it answers.
 */
package com.bratetix.commonapp.helper.livelist.status;

import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

/**
 * Posted by LiveListLoader with the rooms of a list it loaded.
 */
public class EduListStatus {
    public ArrayList<LiveItem> livelist;
    /** The requester's hash stamped at request time (LiveListLoader.setRequestHash). */
    public int hashCode;
}
