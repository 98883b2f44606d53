/*
 * Keeps the group home page it was made for and overrides nothing, so confirming runs only
 * ChatSettingDialog.OnConfirmListener's own behaviour.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.module.dynamic.dialog.ChatSettingDialog;

/**
 * The chat setting dialog's confirmation on the group home page.
 */
class ChatSettingListener extends ChatSettingDialog.OnConfirmListener {

    final ChatGroupHomePageActivity activity;

    ChatSettingListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }
}
