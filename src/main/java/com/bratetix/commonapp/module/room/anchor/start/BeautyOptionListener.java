/*
 * Applies each beauty change at once by having the start screen's helper update its filter
 * parameters.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import com.bratetix.beauty.BeautyConfig;
import com.bratetix.beauty.controler.BeautyOptionDialog;

/**
 * Applies a changed beauty option to the camera filter at once.
 */
class BeautyOptionListener implements BeautyOptionDialog.Listener {

    final StartShowActivity activity;

    BeautyOptionListener(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeautyChanged(BeautyConfig config) {
        // The config passed in is not read; the helper refreshes from its own parameters, and
        // nothing happens before the helper exists.
        if (activity.beautyHelper != null) {
            activity.beautyHelper.updateFaceunitParams();
        }
    }
}
