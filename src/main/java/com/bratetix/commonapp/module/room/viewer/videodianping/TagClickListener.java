/*
 * Extends the widget class of the same name. A tap records the tag, marks it in the tag bar and
 * moves the pager to the tapped position, so that position must match the page order.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import com.bratetix.commonapp.pojo.tag.TagItem;

/** A tapped tag is selected and its page shown. */
class TagClickListener extends com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagClickListener {

    private final VideoRoomDianPingActivity activity;

    TagClickListener(VideoRoomDianPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagClick(TagItem item, int poi) {
        activity.selectedTag = item;
        activity.tagView.setSelectedTag(item);
        activity.fragmentBanner.setCurrentItem(poi);
    }
}
