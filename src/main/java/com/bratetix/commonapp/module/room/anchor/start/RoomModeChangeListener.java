/*
 * Turns the checked seat-count button's position in its RadioGroup into the screen's roomMode.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import android.widget.RadioGroup;

/**
 * The seat-count buttons, in order, are room modes 4, 5, 6 and 7 (2, 4, 6 and 8 seats).
 */
class RoomModeChangeListener implements RadioGroup.OnCheckedChangeListener {

    final StartShowActivity activity;

    RoomModeChangeListener(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: the third child, index 2, gives room mode 6. An id not found among the direct
        // children gives -1 and leaves roomMode as it was.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index >= 0) {
            activity.roomMode = 4 + index;
        }
    }
}
