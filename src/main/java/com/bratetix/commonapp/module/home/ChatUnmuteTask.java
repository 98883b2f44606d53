package com.bratetix.commonapp.module.home;

class ChatUnmuteTask implements Runnable {
    final BaseFlutterActivity activity;
    final String text;
    final String flag;

    ChatUnmuteTask(BaseFlutterActivity activity, String s, String f) {
        this.activity = activity;
        this.text = s;
        this.flag = f;
    }

    @Override
    public void run() {
        // As with muting, only "1" counts as true, and a null flag throws.
        activity.messageManager.unmute(activity.getApplication(), "G" + text, flag.equals("1"));
    }
}
