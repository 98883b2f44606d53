/*
 * Routes the interact dialog's two choices. A mic application goes to the running RoomService as a
 * lian-mai request, and sharing opens the activity's share dialog.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.popup.interact.InteractDialog;

/** The viewer's interactions: apply for the mic (lian mai), share the room. */
class InteractDialogListener implements InteractDialog.Listener {

    private final FullScreenPullActivity activity;

    InteractDialogListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onApplyMic() {
        // If the room service is not running, the application is dropped without telling the user,
        // and getInstance is never called.
        if (RoomService.isRunning()) {
            RoomService.getInstance().applyLianMai();
        }
    }

    @Override
    public void onShare() {
        activity.showShareDialog();
    }
}
