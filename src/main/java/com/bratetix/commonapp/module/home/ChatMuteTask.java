package com.bratetix.commonapp.module.home;

class ChatMuteTask implements Runnable {
    final BaseFlutterActivity activity;
    final String text;
    final String flag;

    ChatMuteTask(BaseFlutterActivity activity, String s, String f) {
        this.activity = activity;
        this.text = s;
        this.flag = f;
    }

    @Override
    public void run() {
        // Only the exact string "1" gives true; "true" or " 1" give false. A null flag throws.
        activity.messageManager.mute(activity.getApplication(), "G" + text, flag.equals("1"));
    }
}
