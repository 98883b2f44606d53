/*
 * Routes a UserDialog's confirm and cancel to the activity's userHelper, passing the activity and
 * the user id given at construction.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.module.user.dialog.UserDialog;

class UserMenuListener extends UserDialog.Listener {

    final BaseFlutterActivity activity;
    final String userId;

    /**
     * The same user id is passed unchanged to both outcomes, so the helper can tell which user the
     * menu was for.
     */
    UserMenuListener(BaseFlutterActivity activity, String userId) {
        super();
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public void onConfirm() {
        // activity.userHelper is read at click time, so whichever helper is set then handles the
        // outcome.
        activity.userHelper.handleConfirm(activity, userId);
    }

    @Override
    public void onCancel() {
        activity.userHelper.handleCancel(activity, userId);
    }
}
