package com.bratetix.commonapp.module.home;

class ChatHistoryDeleteTask implements Runnable {
    final BaseFlutterActivity activity;
    final String text;

    ChatHistoryDeleteTask(BaseFlutterActivity activity,String s) {
        this.activity = activity;
        this.text = s;
    }

    @Override
    public void run() {
        // This uses the same "G" prefix as the other chat tasks: "7" targets "G7".
        activity.messageManager.clearHistory("G" + text);
    }
}
