/*
 * Runnable that unmutes the "G"-prefixed group conversation, passing the application context and a
 * boolean taken from the string flag.
 */
package com.bratetix.commonapp.module.home;

class ChatUnmuteTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;
    final String flag;

    ChatUnmuteTask(BaseFlutterActivity activity, String groupId, String flag) {
        this.activity = activity;
        this.groupId = groupId;
        this.flag = flag;
    }

    @Override
    public void run() {
        // flag must be non-null; only "1" maps to true, and any other value, including "true",
        // maps to false.
        activity.messageManager.unmute(activity.getApplication(), "G" + groupId, flag.equals("1"));
    }
}
