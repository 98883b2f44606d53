/*
 * Sends typed text as a public message through the room service, then hides the input.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.edit.EditInputController;

/** Typed text goes to the room as the anchor's public message. */
class FullScreenEditInputListener implements EditInputController.Listener {

    final FullScreenPushActivity activity;

    FullScreenEditInputListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String text) {
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendPublicMsg(text);
        }
        // The input is hidden even when no service runs and the text was not sent.
        activity.hideEditIfShown();
    }
}
