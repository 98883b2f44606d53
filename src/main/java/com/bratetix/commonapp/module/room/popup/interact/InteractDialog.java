/*
 * An action dialog with a mic-application button and a share button that is always present. The
 * mic button appears only while micEnabled is true, which is the default. Each button closes the
 * dialog and then calls its Listener method, so a listener must be set before either is tapped.
 * setMicEnabled changes the buttons only for fills that come after it.
 */
package com.bratetix.commonapp.module.room.popup.interact;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The viewer's interactions with the anchor: apply for the mic (while it may) and share the room. */
public class InteractDialog extends ActionDialog {

    public interface Listener {
        void onApplyMic();

        void onShare();
    }

    private Listener listener;
    private boolean micEnabled = true;

    public InteractDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setMicEnabled(boolean micEnabled) {
        this.micEnabled = micEnabled;
    }

    @Override
    protected void fill() {
        if (micEnabled) {
            addButton(R.id.tv_interact_mic, getContext().getString(R.string.interact_apply_mic), () -> {
                dismiss();
                listener.onApplyMic();
            });
        }
        addButton(R.id.tv_interact_share, getContext().getString(R.string.interact_share), () -> {
            dismiss();
            listener.onShare();
        });
    }
}
