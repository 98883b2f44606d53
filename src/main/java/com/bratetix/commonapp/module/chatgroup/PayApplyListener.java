/*
 * Runs the base listener's confirm step first, then has the group home page send the paid-group
 * join request through applyIntoPaidGroup.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.widget.dialog.IconTipDialog;

/**
 * Confirming the pay dialog sends the join request of the paid group.
 */
class PayApplyListener extends IconTipDialog.OnDialogConfirmListener {

    final ChatGroupHomePageActivity activity;

    PayApplyListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        activity.applyIntoPaidGroup();
    }
}
