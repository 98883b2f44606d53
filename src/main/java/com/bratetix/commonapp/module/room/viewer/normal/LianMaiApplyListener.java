/*
 * Agreeing to and refusing a lian-mai application both just reload the activity's mic wait list.
 * The application info is not read, so the reloaded list, not this listener, shows who was taken.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.lianmai.apply.LianMaiApplyDialog;
import com.bratetix.live.entity.UserLianMaiApplyInfo;

/** An answer to a lian-mai application refreshes the mic wait list. */
class LianMaiApplyListener implements LianMaiApplyDialog.Listener {

    private final FullScreenPullActivity activity;

    LianMaiApplyListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree(UserLianMaiApplyInfo info) {
        activity.refreshMicWaitUsers();
    }

    @Override
    public void onRefuse(UserLianMaiApplyInfo info) {
        activity.refreshMicWaitUsers();
    }
}
