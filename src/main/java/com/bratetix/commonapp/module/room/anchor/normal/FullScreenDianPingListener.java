/*
 * A tap on a seat of the dianPing seat view opens that user's card by id alone. The seat state and
 * position are not used.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;

/** A tap on a mic seat opens its user's card. */
class FullScreenDianPingListener implements DianPingUserViewFull1v4.Listener {

    final FullScreenPushActivity activity;

    FullScreenDianPingListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeatClick(String userid, String state, int pos) {
        activity.setupUserCard(userid, null);
    }
}
