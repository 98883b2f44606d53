/*
 * A class rather than an interface, with an empty default, so callers override only onTagClick;
 * TagView passes the tapped item and its index.
 */
package com.bratetix.commonapp.widget.view.dynamic.dynamictagview;

import com.bratetix.commonapp.pojo.tag.TagItem;

/**
 * Told which tag of a TagView was tapped, and its position.
 */
public class TagClickListener {

    public void onTagClick(TagItem item, int poi) {
    }
}
