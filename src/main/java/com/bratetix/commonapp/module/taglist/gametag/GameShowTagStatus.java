/*
 * A plain event holder; subscribers read its one public tag list directly.
 */
package com.bratetix.commonapp.module.taglist.gametag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * Posted by TagListController with the tags it loaded.
 */
public class GameShowTagStatus {
    public ArrayList<TagItem> tags;
}
