/*
 * The changed config is not read. Instead, the activity's beautyHelper re-reads its face
 * parameters, so the filter picks up whatever settings are current when the callback fires.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.beauty.BeautyConfig;
import com.bratetix.beauty.controler.BeautyOptionDialog;

/** A beauty setting changed goes to the camera filter. */
class BeautyOptionListener implements BeautyOptionDialog.Listener {

    private final FullScreenPullActivity activity;

    BeautyOptionListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeautyChanged(BeautyConfig config) {
        activity.beautyHelper.updateFaceunitParams();
    }
}
