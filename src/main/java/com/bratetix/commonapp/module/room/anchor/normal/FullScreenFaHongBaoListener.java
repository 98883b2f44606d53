/*
 * Stores the sid of the red pack just sent in the push screen's pendingSid, replacing any earlier
 * sid.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;

/** A sent red pack's sid is kept for grabs that come without one. */
class FullScreenFaHongBaoListener implements FaHongBaoRL.Listener {

    final FullScreenPushActivity activity;

    FullScreenFaHongBaoListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPackSent(String sid) {
        activity.pendingSid = sid;
    }
}
