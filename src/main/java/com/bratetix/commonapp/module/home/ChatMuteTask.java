/*
 * Runnable that mutes the "G"-prefixed group conversation, turning the string flag into the
 * boolean the message manager expects.
 */
package com.bratetix.commonapp.module.home;

class ChatMuteTask implements Runnable {
    final BaseFlutterActivity activity;
    final String groupId;
    final String flag;

    ChatMuteTask(BaseFlutterActivity activity, String groupId, String flag) {
        this.activity = activity;
        this.groupId = groupId;
        this.flag = flag;
    }

    @Override
    public void run() {
        // flag must be non-null; only the exact string "1" gives true, so "0", "" or "true" all
        // give false.
        activity.messageManager.mute(activity.getApplication(), "G" + groupId, flag.equals("1"));
    }
}
