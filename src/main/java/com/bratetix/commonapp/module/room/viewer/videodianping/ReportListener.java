/*
 * Sends the chosen reason through the activity's dynamic requester, with the activity and its
 * dynamic id; the answer is handled there, not here.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;

/** The chosen reason reports the video's dynamic. */
class ReportListener implements ReportDialog.OnReportListener {

    private final VideoRoomDianPingActivity activity;

    ReportListener(VideoRoomDianPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReport(String reason) {
        activity.dynamicRequester.report(activity, activity.dynamicId, reason);
    }
}
