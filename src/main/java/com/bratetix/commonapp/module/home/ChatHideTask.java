package com.bratetix.commonapp.module.home;

class ChatHideTask implements Runnable {
    final BaseFlutterActivity activity;
    final String text;

    ChatHideTask(BaseFlutterActivity activity,String s) {
        this.activity = activity;
        this.text = s;
    }

    @Override
    public void run() {
        // The "G" prefix is added here, so callers pass the bare id.
        activity.messageManager.hideConversation("G" + text);
    }
}
