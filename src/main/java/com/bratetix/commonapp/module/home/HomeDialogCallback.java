/*
 * Dialog confirm listener that runs the base confirm handling first and then calls
 * HomeActivity.onTipConfirm.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.widget.dialog.IconTipDialog;

class HomeDialogCallback extends IconTipDialog.OnDialogConfirmListener {

    final HomeActivity activity;
    HomeDialogCallback(HomeActivity a){
        this.activity = a;
    }
    @Override
    public void onConfirm() {
        super.onConfirm();
        activity.onTipConfirm();
    }
}
