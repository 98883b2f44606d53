/*
 * Runnable that hides one group's conversation through the activity's message manager, using the
 * "G"-prefixed group id.
 */
package com.bratetix.commonapp.module.home;

class ChatHideTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;

    ChatHideTask(BaseFlutterActivity activity,String groupId) {
        this.activity = activity;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        activity.messageManager.hideConversation("G" + groupId);
    }
}
