/*
 * When a path gift finishes playing, the push screen shows its room views again. The gift object
 * itself is not read.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageTouchView;

/** After a path gift played the room's views come back. */
class FullScreenPathTouchListener implements PathImageTouchView.Listener {

    final FullScreenPushActivity activity;

    FullScreenPathTouchListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGiftPlayed(Gift gift) {
        activity.showRoomView();
    }
}
