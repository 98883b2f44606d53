/*
 * Maps the lottery dialog's start and stop one to one onto the push screen's lottery game start
 * and stop calls; no state is kept between them.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.popup.tool.LotteryDialog;

/** The lottery tool starts and stops the room's lottery game. */
class LotteryListener implements LotteryDialog.Listener {

    final FullScreenPushActivity activity;

    LotteryListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.startChouJiangGame();
    }

    @Override
    public void onStop() {
        activity.stopChouJiangGame();
    }
}
