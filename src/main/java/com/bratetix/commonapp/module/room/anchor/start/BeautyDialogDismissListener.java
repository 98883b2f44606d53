/*
 * Saves the room beauty settings through the start screen's beauty helper whenever the beauty
 * dialog is dismissed.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.content.DialogInterface;

/**
 * Keeps the beauty settings for the room when the beauty dialog closes.
 */
class BeautyDialogDismissListener implements DialogInterface.OnDismissListener {

    final StartShowActivity activity;

    BeautyDialogDismissListener(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // With no beauty helper yet there is nothing to save.
        if (activity.beautyHelper != null) {
            activity.beautyHelper.saveRoomBeautyConfig(activity);
        }
    }
}
