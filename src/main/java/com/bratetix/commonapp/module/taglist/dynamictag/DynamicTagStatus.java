/*
 * The hash and the mode let a subscriber pick out its own answer, and the content mode it was for,
 * from others posted with this type.
 */
package com.bratetix.commonapp.module.taglist.dynamictag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * Posted by TagListController with the tags it loaded.
 */
public class DynamicTagStatus {
    public ArrayList<TagItem> tags;
    /** The requester's hash stamped at request time (TagListController.setTagHashCode). */
    public int hashCode;
    /** The content mode the tags were loaded for. */
    public int dynamicContentMode;
}
