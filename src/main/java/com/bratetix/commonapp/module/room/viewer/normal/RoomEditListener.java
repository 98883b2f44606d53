/*
 * Whether the input line is now shown is not read. Opening and closing both ask the activity to
 * recompute the bottom offset, so both take the same path.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/** The input line opened or closed: the bottom offset follows. */
class RoomEditListener implements RoomEditView.Listener {

    private final FullScreenPullActivity activity;

    RoomEditListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditShown(boolean shown) {
        activity.updateBottomOffset();
    }
}
