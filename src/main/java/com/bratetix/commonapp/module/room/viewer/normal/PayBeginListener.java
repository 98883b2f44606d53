/*
 * Leaving finishes the activity, and with it the room. Paying takes no local action, so the pay
 * cover stays until PaySuccessTask clears it.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginDialog;
import com.bratetix.commonapp.module.room.dialog.paymode.PayBeginTipShowData;

/** Paid watching began: stay (the server charges and answers ShowPaySuccessInfo) or leave. */
class PayBeginListener implements PayBeginDialog.Listener {

    private final FullScreenPullActivity activity;
    private final PayBeginTipShowData data;

    PayBeginListener(FullScreenPullActivity activity, PayBeginTipShowData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onPay() {
    }

    @Override
    public void onLeave() {
        activity.finish();
    }
}
