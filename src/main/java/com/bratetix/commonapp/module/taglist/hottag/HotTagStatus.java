/*
 * The hash lets a subscriber keep only the answer to its own request, since every answer is posted
 * with this same type.
 */
package com.bratetix.commonapp.module.taglist.hottag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * Posted by TagListController with the tags it loaded.
 */
public class HotTagStatus {
    public ArrayList<TagItem> tags;
    /** The requester's hash stamped at request time (TagListController.setTagHashCode). */
    public int hashCode;
}
