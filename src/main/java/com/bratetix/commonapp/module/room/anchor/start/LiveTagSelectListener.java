/*
 * Stores the tag picked in the tag dialog on the start-show screen as tagId and shows its name
 * with the remove icon.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.view.View;

import com.bratetix.commonapp.module.room.extra.tag.LiveTagDialog;

/**
 * A chosen tag is sent with the show; its name shows with the remove icon.
 */
class LiveTagSelectListener implements LiveTagDialog.Listener {

    final StartShowActivity activity;

    LiveTagSelectListener(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(String id, String name) {
        // The id is stored before the view checks, so a missing view never keeps the selection
        // from taking effect.
        activity.tagId = id;
        if (activity.addTagText != null) {
            activity.addTagText.setText(name);
        }
        if (activity.disableTagIcon != null) {
            activity.disableTagIcon.setVisibility(View.VISIBLE);
        }
    }
}
