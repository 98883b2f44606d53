/*
 * Handles the anchor's answer to a lian-mai application by removing that applicant from the push
 * screen's list for this room.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.lianmai.apply.LianMaiApplyDialog;
import com.bratetix.live.entity.UserLianMaiApplyInfo;

/** An answered lian-mai application leaves the list. */
class LianMaiApplyListener implements LianMaiApplyDialog.Listener {

    final FullScreenPushActivity activity;

    LianMaiApplyListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAgree(UserLianMaiApplyInfo info) {
        // Agree and refuse take the same step here, keyed by the applicant's user id and this
        // room's number; info must not be null.
        activity.removeLianMaiApply(info.userid, activity.getRoomNumber());
    }

    @Override
    public void onRefuse(UserLianMaiApplyInfo info) {
        activity.removeLianMaiApply(info.userid, activity.getRoomNumber());
    }
}
