/*
 * A plain event holder; subscribers read its one public tag list directly.
 */
package com.bratetix.commonapp.module.taglist;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * Posted by TagListController with the tags it loaded.
 */
public class StartShowTagStatus {
    public ArrayList<TagItem> tags;
}
