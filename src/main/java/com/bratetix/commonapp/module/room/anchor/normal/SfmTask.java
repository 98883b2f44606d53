/*
 * Shows an SFM notice as a fly message on the push screen, naming the sender id and the room
 * number.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.CostumFlyMsgExtra;
import com.bratetix.live.entity.SFMInfo;

/** Shows a SFM message as a fly message of the room. */
class SfmTask implements Runnable {

    final FullScreenPushActivity activity;
    final SFMInfo info;

    SfmTask(FullScreenPushActivity activity, SFMInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // runOnUiThread lets the task run on any thread. The text fills the format with the sender
        // id and room number, and the sender id is also passed as the fly message's user.
        activity.runOnUiThread(() -> activity.showFlyMsg(new CostumFlyMsgExtra(), 0,
                activity.getString(R.string.room_fly_msg_format, info.getFromid(), info.getRoomnumber()), info.getFromid(), null));
    }
}
