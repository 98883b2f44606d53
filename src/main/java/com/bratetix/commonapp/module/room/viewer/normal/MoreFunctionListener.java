/*
 * Maps each option of the more dialog straight onto one activity method and holds no state of its
 * own. Several options reuse calls made elsewhere: the mic option reloads the mic wait list, and
 * the mall option reloads the product list.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;

/** The more dialog's functions as a viewer has them. */
class MoreFunctionListener implements MoreFunctionDialog.Listener {

    private final FullScreenPullActivity activity;

    MoreFunctionListener(FullScreenPullActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchCamera() {
        activity.switchCamera();
    }

    @Override
    public void onTorch() {
    }

    @Override
    public void onMirror() {
    }

    @Override
    public void onBeauty() {
        activity.showBeautyDialog();
    }

    /**
     * Locking the room goes through the activity's private-room flow.
     */
    @Override
    public void onLockRoom() {
        activity.openPrivateRoom();
    }

    @Override
    public void onAllMic() {
        activity.refreshMicWaitUsers();
    }

    @Override
    public void onRedPack() {
        activity.showFaHongBao();
    }

    /**
     * Opens the same ChouJiang game that any pick in the game dialog opens.
     */
    @Override
    public void onLottery() {
        activity.showChouJiangGame();
    }

    @Override
    public void onRank() {
    }

    @Override
    public void onGuard() {
        activity.openShouHuActivity();
    }

    @Override
    public void onNoble() {
        activity.openGuiZuActivity();
    }

    @Override
    public void onMall() {
        activity.refreshProductList();
    }

    /**
     * This is the same admin-list call that RoomOptionListener makes after an option is taken on a
     * user.
     */
    @Override
    public void onAdmin() {
        activity.showAdminList();
    }

    @Override
    public void onBlackList() {
        activity.showBlackUsers();
    }

    @Override
    public void onShare() {
        activity.showShareDialog();
    }
}
