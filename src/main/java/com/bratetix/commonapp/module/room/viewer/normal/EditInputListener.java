/*
 * Sends typed text as a public room message through the RoomService singleton, keeping no copy of
 * the text.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.widget.view.edit.EditInputController;

/** A message typed goes to the room. */
class EditInputListener implements EditInputController.Listener {

    private final FullScreenPullActivity activity;

    EditInputListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSend(String text) {
        // Checked first so that getInstance is only reached while the service runs. When the
        // service is stopped, the text is dropped without any feedback.
        if (RoomService.isRunning()) {
            RoomService.getInstance().sendPublicMsg(text);
        }
    }
}
