/*
 * Applies a live type picked in the tag dialog to the start-show screen. The id is parsed into
 * actMode, the name is shown, and the layout switches between seat-count mode and tag-and-password
 * mode.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.view.View;

import com.bratetix.commonapp.module.room.extra.tag.LiveTagDialog;

/**
 * A live type's id is the act mode. Act modes 2 and 3 (the seated "mingjia" and "meeting" modes)
 * are special: they choose a seat count instead of a tag and have no password.
 */
class LiveTypeSelectListener implements LiveTagDialog.Listener {

    final StartShowActivity activity;

    LiveTypeSelectListener(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagSelected(String id, String name) {
        // A non-numeric id throws NumberFormatException here, before any field or view changes.
        activity.actMode = Integer.parseInt(id);
        if (activity.liveTypeText != null) {
            activity.liveTypeText.setText(name);
        }
        // Example: id "3" gives actMode 3, so isSpecialMode is true; id "1" gives false.
        activity.isSpecialMode = activity.actMode == 2 || activity.actMode == 3;
        if (activity.isSpecialMode) {
            activity.showRoomMode();
            activity.hideLiveTagLayout();
            activity.pwdLayout.setVisibility(View.GONE);
        } else {
            activity.hideRoomMode();
            activity.showLiveTagLayout();
            activity.pwdLayout.setVisibility(View.VISIBLE);
        }
    }
}
