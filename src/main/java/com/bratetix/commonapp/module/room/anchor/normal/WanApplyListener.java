/*
 * Moves the push screen on to the next pending play-with application once the anchor has accepted
 * or refused the current one; both answers take the same step.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.extra.wan.anchor.WanApplyDialog;
import com.bratetix.live.entity.WanApplyInfo;

/** After a play-with application is answered the next one shows. */
class WanApplyListener implements WanApplyDialog.Listener {

    final FullScreenPushActivity activity;

    WanApplyListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept(WanApplyInfo info) {
        activity.showNextWanApply();
    }

    @Override
    public void onRefuse(WanApplyInfo info) {
        activity.showNextWanApply();
    }
}
