/*
 * Maps each entry of the more-function dialog onto one push-screen call, with no state or checks
 * of its own; whether an entry opens a dialog, toggles a setting or loads a list is decided on the
 * screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;

/** The more-function dialog's actions. */
class MoreFunctionListener implements MoreFunctionDialog.Listener {

    final FullScreenPushActivity activity;

    MoreFunctionListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchCamera() {
        // Camera switch, torch and mirror go straight to the screen's capture controls.
        activity.switchCamera();
    }

    @Override
    public void onTorch() {
        activity.toggleTorch();
    }

    @Override
    public void onMirror() {
        activity.toggleMirror();
    }

    @Override
    public void onBeauty() {
        activity.showBeautyDialog();
    }

    @Override
    public void onLockRoom() {
        // Lock and all-mic are toggles: each tap flips the screen's current setting.
        activity.toggleRoomLock();
    }

    @Override
    public void onAllMic() {
        activity.toggleAllMic();
    }

    @Override
    public void onRedPack() {
        activity.showFaHongBao();
    }

    @Override
    public void onLottery() {
        activity.showLotteryDialog();
    }

    @Override
    public void onRank() {
        activity.showRankDialog();
    }

    @Override
    public void onGuard() {
        // Guard, noble, mall, admin and black-list taps refresh or load the matching list on the
        // screen instead of opening a dialog here.
        activity.refreshShouHuList();
    }

    @Override
    public void onNoble() {
        activity.refreshGuiZuListView();
    }

    @Override
    public void onMall() {
        activity.refreshProductList();
    }

    @Override
    public void onAdmin() {
        activity.refreshAdminUser();
    }

    @Override
    public void onBlackList() {
        activity.initBlackUser();
    }

    @Override
    public void onShare() {
        // Share opens the screen's web dialog.
        activity.showWebDialog();
    }
}
