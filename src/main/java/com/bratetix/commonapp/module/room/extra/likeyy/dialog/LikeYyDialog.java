/*
 * Builds two toggle buttons from the seat state set before showing: lock and mute. Each is
 * labelled from a string resource naming the action opposite to the current state. A tap dismisses
 * first and then calls the listener with the inverted flag, so the listener runs while the dialog
 * is already closing.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** A seat's management for the room's admins: lock or unlock the seat, mute or unmute its user. */
public class LikeYyDialog extends ActionDialog {

    public interface Listener {
        void onLock(String micIndex, boolean lock);

        void onMute(String userId, String micIndex, boolean mute);
    }

    private Listener listener;
    private String userId;
    private String micIndex;
    private boolean locked;
    private boolean muted;

    public LikeYyDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMicIndex(String micIndex) {
        this.micIndex = micIndex;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    protected void fill() {
        // locked=true picks the unlock label and sends lock=false; locked=false picks the lock
        // label and sends lock=true.
        addButton(R.id.tv_seat_lock, getContext().getString(locked ? R.string.seat_unlock : R.string.seat_lock), () -> {
            dismiss();
            // No null check: setListener must be called before either button can be tapped.
            listener.onLock(micIndex, !locked);
        });
        addButton(R.id.tv_seat_mute, getContext().getString(muted ? R.string.seat_unmute : R.string.seat_mute), () -> {
            dismiss();
            // The stored user id and seat index go out unchanged, together with the inverted mute
            // flag.
            listener.onMute(userId, micIndex, !muted);
        });
    }
}
