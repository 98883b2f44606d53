/*
 * The caller sets the seat's state through the setters before showing. fill then builds a title
 * line from the seat index. Only when management is allowed does it add a lock toggle and a mute
 * toggle. Each toggle sends the opposite of the stored state to the listener and then dismisses
 * the dialog.
 */
package com.bratetix.commonapp.module.room.extra.audio.dialog;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The anchor's actions on one mic seat: lock or unlock it, mute or unmute it. */
public class AudioMicDialog extends ActionDialog {

    public interface Listener {
        void onLock(String micIndex, boolean lock);

        void onMute(String userId, String micIndex, boolean mute);
    }

    private Listener listener;
    /**
     * Gates both toggle buttons; when false, the dialog shows only the seat title.
     */
    private boolean canManage;
    private boolean mainMic;
    private boolean locked;
    private boolean muted;
    private boolean meetingShowing;
    private String userId;
    private String micIndex;
    private String voiceType;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    public void setIsMainMic(boolean mainMic) {
        this.mainMic = mainMic;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setMeetingShowing(boolean meetingShowing) {
        this.meetingShowing = meetingShowing;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMicIndex(String micIndex) {
        this.micIndex = micIndex;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    @Override
    protected void fill() {
        addText("Mic " + micIndex);
        // Without manage rights the dialog stops after the title, so no listener is needed in that
        // case.
        if (!canManage) {
            return;
        }
        // The label names the action, not the state: a locked seat gets Unlock, and the listener
        // then receives lock=false.
        addButton(com.bratetix.commonapp.R.id.tv_mic_lock, locked ? "Unlock" : "Lock", () -> {
            // Called without a null check, so setListener must come before showing whenever
            // canManage is true.
            listener.onLock(micIndex, !locked);
            dismiss();
        });
        addButton(com.bratetix.commonapp.R.id.tv_mic_mute, muted ? "Unmute" : "Mute", () -> {
            // The stored user id and seat index go out unchanged; with muted true the listener
            // receives mute=false.
            listener.onMute(userId, micIndex, !muted);
            dismiss();
        });
    }

    public AudioMicDialog(Context context) {
        super(context);
    }

    private boolean userViewVisible = true;
    private boolean viewer;

    /** The seat's user line shows (a seat with a user) or not. */
    public void setUserViewVisible(boolean visible) {
        this.userViewVisible = visible;
    }

    /** The dialog is opened by a viewer, not by the room's anchor. */
    public void setViewer(boolean viewer) {
        this.viewer = viewer;
    }
}
