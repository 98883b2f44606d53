/*
 * Opens the picked live room by putting its anchor's haoma and live_banner into an intent and
 * passing that intent, with this activity, to WatchLiveActivity.startFrom.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import android.content.Intent;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.extra.RoomCloseView;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

/** A live room picked on the room's end opens it in place of this one. */
class RoomCloseListener implements RoomCloseView.Listener {

    private final FullScreenPullActivity activity;

    RoomCloseListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRoomClick(LiveItem item) {
        Intent intent = new Intent();
        // The keys ROOMNUMBER and THISCOVER must match the keys the watching screen reads. A key
        // that differs would open the room without its number or cover.
        intent.putExtra("ROOMNUMBER", item.anchor.haoma);
        intent.putExtra("THISCOVER", item.anchor.live_banner);
        WatchLiveActivity.startFrom(activity, intent);
    }
}
