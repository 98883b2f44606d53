package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.module.message.chat.ChatClearEvent;

import org.greenrobot.eventbus.EventBus;

class ChatClearTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;

    ChatClearTask(BaseFlutterActivity activity,String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        // The event is posted before the history is cleared, so listeners run while the old
        // messages still exist.
        EventBus.getDefault().post(new ChatClearEvent());
        // The conversation id is the group id with "G" prefixed: "42" becomes "G42".
        activity.messageManager.clearHistory("G" + groupId);
    }
}
