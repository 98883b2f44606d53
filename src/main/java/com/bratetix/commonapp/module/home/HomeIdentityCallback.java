/*
 * Listener for a room tip dialog: confirming opens the screen registered under the route key
 * IDENTITYACTIVITY with no intent, and cancelling only runs the base behaviour.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.module.room.dialog.RoomTipDialog;
import com.bratetix.commonapp.router.activity.ActivityRouter;

class HomeIdentityCallback  extends RoomTipDialog.Listener{
    final HomeActivity activity;

    HomeIdentityCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        ActivityRouter.getRoute("IDENTITYACTIVITY").start(activity, null);
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }
}
