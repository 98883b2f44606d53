/*
 * A plain event holder with one public list of TagItem and no behaviour.
 */
package com.bratetix.commonapp.module.hot.spectag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * Posted by LiveListLoader with the live categories it loaded.
 */
public class SpecTagLiveListData {
    public ArrayList<TagItem> tags;
}
