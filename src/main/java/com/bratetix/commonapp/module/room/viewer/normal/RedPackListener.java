/*
 * Grabs a tapped red pack by its sid through a RoomHelper built fresh with the activity on every
 * tap. Nothing is kept between taps, so each tap starts a separate grab.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.RoomHelper;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.live.entity.HBFInfo;

/** A tap on a room red pack grabs it; the room announces the grab. */
class RedPackListener implements RedPackFramLayout.Listener {

    private final FullScreenPullActivity activity;

    RedPackListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPackClick(HBFInfo info) {
        new RoomHelper(activity).grabRedPack(info.getSid());
    }
}
