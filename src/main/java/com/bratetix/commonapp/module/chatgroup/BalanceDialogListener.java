package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.widget.dialog.IconTipDialog;

/**
 * Confirming the insufficient-balance dialog goes to the top-up screen.
 */
class BalanceDialogListener extends IconTipDialog.OnDialogConfirmListener {

    final ChatGroupHomePageActivity activity;

    BalanceDialogListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        ActivityRouter.getRoute("CHARGEACTIVITY").start(activity, null);
    }
}
