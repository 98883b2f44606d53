/*
 * Uses only the sender's id from the SANInfo; every other fly message argument is null or zero.
 * The call runs on whatever thread runs the task.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import com.bratetix.live.entity.SANInfo;

/** A SAN action in the room becomes a fly message from its sender. */
class SanInfoTask implements Runnable {

    private final VideoRoomDianPingActivity activity;
    private final SANInfo info;

    SanInfoTask(VideoRoomDianPingActivity activity, SANInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        activity.addFlyMsg(null, 0, null, info.getFromid(), null);
    }
}
