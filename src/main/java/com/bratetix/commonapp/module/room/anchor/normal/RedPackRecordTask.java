/*
 * Keeps the sid of the red pack the anchor sent on the push screen, for later grabs that come
 * without a sid.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.live.entity.HBFInfo;

/** Records a sent red pack: its sid serves grabs that come without one. */
class RedPackRecordTask implements Runnable {

    final FullScreenPushActivity activity;
    final HBFInfo info;

    RedPackRecordTask(FullScreenPushActivity activity, HBFInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        // Overwrites any earlier value, so only the sid of the latest recorded red pack is kept.
        activity.pendingSid = info.getSid();
    }
}
