/*
 * Copies the beauty dialog's on/off state into the push screen's more-function dialog each time a
 * beauty setting changes.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.beauty.BeautyConfig;
import com.bratetix.beauty.controler.BeautyOptionDialog;

/** The beauty dialog's switch shows in the more-function dialog. */
class BeautyDialogListener implements BeautyOptionDialog.Listener {

    final FullScreenPushActivity activity;

    BeautyDialogListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeautyChanged(BeautyConfig config) {
        // If the more-function dialog has not been created, the change is not copied anywhere.
        if (activity.moreFunctionDialog != null) {
            activity.moreFunctionDialog.setBeautyOn(config.beautyOn);
        }
    }
}
