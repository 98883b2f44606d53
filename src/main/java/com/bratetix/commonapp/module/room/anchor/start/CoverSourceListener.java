/*
 * Routes the choice made in the cover-source dialog to the start-show screen. A camera choice goes
 * through the permission request first, while a gallery choice opens the photo chooser directly.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import com.bratetix.commonapp.widget.dialog.CoverPickDialog;

/**
 * The cover comes from the camera (after its permission) or from the gallery.
 */
class CoverSourceListener implements CoverPickDialog.Listener {

    final StartShowActivity activity;

    CoverSourceListener(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCamera() {
        activity.requestCameraPermission();
    }

    @Override
    public void onGallery() {
        activity.choosePhoto();
    }
}
