/*
 * An action dialog whose only entry is a share button, added only when a listener is set. The
 * button closes the dialog and then calls onShare.
 */
package com.bratetix.commonapp.module.room.menu;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room's menu. */
public class RoomMenuDialog extends ActionDialog {

    public interface Listener {
        void onShare();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void fill() {
        // With no listener the menu is built empty, so a tap can never reach a null listener.
        if (listener != null) {
            addButton(com.bratetix.commonapp.R.id.tv_menu_share, getContext().getString(com.bratetix.commonapp.R.string.interact_share), () -> {
                dismiss();
                listener.onShare();
            });
        }
    }

    public RoomMenuDialog(Context context) {
        super(context);
    }
}
