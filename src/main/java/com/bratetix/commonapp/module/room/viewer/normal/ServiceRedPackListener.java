/*
 * Turns a tap on a red pack into a grab request that carries only the pack's sid. A new RoomHelper
 * bound to the activity is made for every tap and is not kept.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.RoomHelper;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.live.entity.HBFInfo;

/** A tap on a red pack of the whole service grabs it; the room announces the grab. */
class ServiceRedPackListener implements RedPackFramLayout.Listener {

    private final FullScreenPullActivity activity;

    ServiceRedPackListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPackClick(HBFInfo info) {
        new RoomHelper(activity).grabRedPack(info.getSid());
    }
}
