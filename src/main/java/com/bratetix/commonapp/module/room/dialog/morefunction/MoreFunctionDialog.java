/*
 * Builds the anchor's function menu from state the caller sets before showing. mode decides which
 * buttons appear, and several flags choose the label of a toggle button. Each button goes through
 * act, which closes the menu and then calls one listener method. The listener makes the change, so
 * a tap never flips these flags here; the caller must set them again.
 */
package com.bratetix.commonapp.module.room.dialog.morefunction;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The anchor's more-functions: camera, torch, mirror, beauty, lock, all mics, red pack, tools, lists and share. */
public class MoreFunctionDialog extends ActionDialog {

    public interface Listener {
        void onSwitchCamera();

        void onTorch();

        void onMirror();

        void onBeauty();

        void onLockRoom();

        void onAllMic();

        void onRedPack();

        void onLottery();

        void onRank();

        void onGuard();

        void onNoble();

        void onMall();

        void onAdmin();

        void onBlackList();

        void onShare();
    }

    private Listener listener;
    private boolean anchor;
    private int mode;
    private boolean beautyOn;
    private boolean paused;
    private boolean frontCamera;
    private boolean giftAniOn;
    private boolean luxShowOn;
    private boolean mirror;
    private boolean duiZhanFloatOn;
    private boolean pkIconOn;
    private boolean teamPkOn;
    private boolean hasPassword;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setIsAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    /** 0 a video room, 2 a dian ping room, 4 a meeting room. */
    public void setMode(int mode) {
        // Only 0 is tested in fill: 0 gets the camera buttons and no All mics button, and any
        // other value gets the reverse.
        this.mode = mode;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
    }

    /**
     * frontCamera picks the camera button label: true offers Back camera.
     */
    public void setCameraState(boolean paused, boolean frontCamera) {
        this.paused = paused;
        this.frontCamera = frontCamera;
    }

    public void setGiftAniOn(boolean giftAniOn) {
        this.giftAniOn = giftAniOn;
    }

    public void setLuxShowOn(boolean luxShowOn) {
        this.luxShowOn = luxShowOn;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setDuiZhanFloatOn(boolean duiZhanFloatOn) {
        this.duiZhanFloatOn = duiZhanFloatOn;
    }

    public void setPkIconOn(boolean pkIconOn) {
        this.pkIconOn = pkIconOn;
    }

    public void setTeamPkOn(boolean teamPkOn) {
        this.teamPkOn = teamPkOn;
    }

    private boolean lxgbOn;

    public void setLxgbOn(boolean lxgbOn) {
        this.lxgbOn = lxgbOn;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    /**
     * Dismiss comes first, so the menu is already closing when the listener's handler runs.
     */
    private void act(Runnable action) {
        dismiss();
        action.run();
    }

    @Override
    protected void fill() {
        // Camera, torch, mirror and beauty appear only in mode 0. For mode 2 or 4 they are
        // skipped, and All mics is added after Lock instead.
        if (mode == 0) {
            // Each label names what a tap will do: with frontCamera true the button reads Back
            // camera, and with mirror false it reads Mirror on. The method reference is formed
            // inside the click lambda, so listener is read at tap time and must be set by then.
            addButton(com.bratetix.commonapp.R.id.tv_more_camera, frontCamera ? "Back camera" : "Front camera", () -> act(listener::onSwitchCamera));
            addButton(com.bratetix.commonapp.R.id.tv_more_torch, "Torch", () -> act(listener::onTorch));
            addButton(com.bratetix.commonapp.R.id.tv_more_mirror, mirror ? "Mirror off" : "Mirror on", () -> act(listener::onMirror));
            addButton(com.bratetix.commonapp.R.id.tv_more_beauty, beautyOn ? "Beauty off" : "Beauty on", () -> act(listener::onBeauty));
        }
        // Lock appears in every mode; hasPassword true makes it read Unlock room, yet both cases
        // call the same onLockRoom.
        addButton(com.bratetix.commonapp.R.id.tv_more_lock, hasPassword ? "Unlock room" : "Lock room", () -> act(listener::onLockRoom));
        if (mode != 0) {
            addButton(com.bratetix.commonapp.R.id.tv_more_allmic, "All mics", () -> act(listener::onAllMic));
        }
        // The buttons from Red pack to Share appear in every mode, in this order, after the
        // mode-dependent ones.
        addButton(com.bratetix.commonapp.R.id.tv_more_redpack, "Red pack", () -> act(listener::onRedPack));
        addButton(com.bratetix.commonapp.R.id.tv_more_lottery, "Lottery", () -> act(listener::onLottery));
        addButton(com.bratetix.commonapp.R.id.tv_more_rank, "Rank", () -> act(listener::onRank));
        addButton(com.bratetix.commonapp.R.id.tv_more_guard, "Guards", () -> act(listener::onGuard));
        addButton(com.bratetix.commonapp.R.id.tv_more_noble, "Nobles", () -> act(listener::onNoble));
        addButton(com.bratetix.commonapp.R.id.tv_more_mall, "Mall", () -> act(listener::onMall));
        addButton(com.bratetix.commonapp.R.id.tv_more_admin, "Admins", () -> act(listener::onAdmin));
        addButton(com.bratetix.commonapp.R.id.tv_more_black, "Black list", () -> act(listener::onBlackList));
        addButton(com.bratetix.commonapp.R.id.tv_more_share, "Share", () -> act(listener::onShare));
    }

    public MoreFunctionDialog(Context context) {
        super(context);
    }

    private boolean videoOn = true;

    /** This user's video is on (a viewer on the mic). */
    public void setVideoOn(boolean videoOn) {
        this.videoOn = videoOn;
    }
}
