/*
 * Reacts to a tag click on ChatGroupHomePageActivity by marking that tag selected in its tagView
 * and then calling its loadDynamics.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagClickListener;

class TagSelectCallback extends TagClickListener {

    final ChatGroupHomePageActivity activity;

    TagSelectCallback(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    /**
     * poi is only passed on to the parent; this override itself uses just item.
     */
    @Override
    public void onTagClick(TagItem item, int poi) {
        super.onTagClick(item, poi);
        activity.tagView.setSelectedTag(item);
        activity.loadDynamics();
    }
}
