/*
 * Keeps the tag bar in step with the pager. A selected page's position indexes the activity's tag
 * list, so the list's order must match the pages. A position past the list's end throws. Scroll
 * events are ignored.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import androidx.viewpager.widget.ViewPager;

/** A page turned by a swipe selects its tag. */
class BannerPageListener implements ViewPager.OnPageChangeListener {

    private final VideoRoomDianPingActivity activity;

    BannerPageListener(VideoRoomDianPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedTag = activity.tagItems.get(position);
        activity.tagView.setSelectedTag(activity.selectedTag);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
