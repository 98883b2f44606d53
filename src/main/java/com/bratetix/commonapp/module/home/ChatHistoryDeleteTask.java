/*
 * Runnable that clears the stored history of one "G"-prefixed group conversation; unlike
 * ChatClearTask, it posts no ChatClearEvent first.
 */
package com.bratetix.commonapp.module.home;

class ChatHistoryDeleteTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;

    ChatHistoryDeleteTask(BaseFlutterActivity activity,String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        activity.messageManager.clearHistory("G" + groupId);
    }
}
