/*
 * Builds a two-button action menu for one user id. Each button closes the menu and then passes the
 * stored id to the listener, so setUserId and setListener must both be called before the menu is
 * used.
 */
package com.bratetix.commonapp.module.room.dialog.common;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room manager's menu for a seat's user: see the user, or invite the user onto the mic. */
public class UserActionDialog extends ActionDialog {

    public interface Listener {
        void onProfile(String userid);

        void onInviteMic(String userid);
    }

    private Listener listener;
    private String userId;

    public UserActionDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void fill() {
        // The listener is dereferenced at tap time, so setListener must come before a tap. The id
        // is also read at tap time, so a later setUserId changes which user is reported.
        addButton(R.id.tv_user_action_profile, getContext().getString(R.string.user_action_profile), () -> {
            dismiss();
            listener.onProfile(userId);
        });
        addButton(R.id.tv_user_action_invite, getContext().getString(R.string.user_action_invite), () -> {
            dismiss();
            listener.onInviteMic(userId);
        });
    }
}
