package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.module.user.dialog.UserDialog;

class FlutterPermissionCallback extends UserDialog.Listener {

    final BaseFlutterActivity activity;
    final String key;

    /**
     * The same key is passed unchanged to both outcomes, so the helper can tell which request was
     * answered.
     */
    FlutterPermissionCallback(BaseFlutterActivity activity, String s) {
        super();
        this.activity = activity;
        this.key = s;
    }

    @Override
    public void onConfirm() {
        activity.userHelper.handleConfirm(activity, key);
    }

    @Override
    public void onCancel() {
        activity.userHelper.handleCancel(activity, key);
    }
}
