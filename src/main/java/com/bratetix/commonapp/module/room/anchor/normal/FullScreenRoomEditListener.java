/*
 * Keeps the push screen's input in step with the input bar. When the bar is shown, it binds the
 * edit content; when hidden, it resets the input.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.roomedit.RoomEditView;

/** The input bar binds its text when shown and resets the input when hidden. */
class FullScreenRoomEditListener implements RoomEditView.Listener {

    final FullScreenPushActivity activity;

    FullScreenRoomEditListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditShown(boolean shown) {
        // Each show binds the content again, and each hide resets it, so no text carries from one
        // showing to the next.
        if (shown) {
            activity.bindEditContent();
        } else {
            activity.resetInput();
        }
    }
}
