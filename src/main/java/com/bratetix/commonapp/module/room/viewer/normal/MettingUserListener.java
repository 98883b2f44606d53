/*
 * Decodes the seat's state string into lock and mute flags with MicStatusInfo. It passes those
 * flags, the user id and the seat position to the activity's handleMicClick, which decides what
 * the tap opens.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;
import com.bratetix.live.entity.MicStatusInfo;

/** A tap on a seat: its management or its user, as the seat's state allows. */
class MettingUserListener implements DianPingUserViewFull1v4.Listener {

    private final FullScreenPullActivity activity;

    MettingUserListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeatClick(String userid, String state, int pos) {
        activity.handleMicClick(userid, MicStatusInfo.isLock(state), MicStatusInfo.isMute(state), pos);
    }
}
