/*
 * Keeps the group home page it was created for and overrides no callback, so confirming runs only
 * IconTipDialog.OnDialogConfirmListener's own behaviour.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.widget.dialog.IconTipDialog;

/**
 * The insufficient-balance dialog's listener: confirming only closes the dialog, as this program
 * has no top-up screen.
 */
class BalanceDialogListener extends IconTipDialog.OnDialogConfirmListener {

    final ChatGroupHomePageActivity activity;

    BalanceDialogListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }
}
