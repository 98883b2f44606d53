/*
 * An action dialog of management buttons for one user. Each button is gated by a flag set
 * beforehand: admin by anchor mode, and kick and noble by their own flags. A tap closes the dialog
 * and reports the stored user id with a fixed option key ("admin", "kick" or "guizu") to the
 * primary listener and to the room listener, each only if it is set. All setters must run before
 * fill for their values to count.
 */
package com.bratetix.commonapp.module.room.option;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The anchor's options on a user of the room: make admin, kick, noble gift. */
public class RoomOptionDialog extends ActionDialog {

    public interface Listener {
        void onOption(String userid, String option);
    }

    private Listener listener;
    private Listener roomListener;
    private String userId;
    private boolean anchorMode;
    private boolean showGuizu;
    private boolean showKickRoom;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A second listener told of the same options (the room's own handling). */
    public void setRoomListener(Listener roomListener) {
        this.roomListener = roomListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
    }

    public void setShowGuizu(boolean showGuizu) {
        this.showGuizu = showGuizu;
    }

    public void setShowKickRoom(boolean showKickRoom) {
        this.showKickRoom = showKickRoom;
    }

    /**
     * dismiss runs first, then listener is called, then roomListener, both with the same
     * arguments, and either may be null. For example, a Kick out tap with user id 42 sends ("42",
     * "kick") to each listener that is set. A null userId is passed on as it is.
     */
    private void option(String option) {
        dismiss();
        if (listener != null) {
            listener.onOption(userId, option);
        }
        if (roomListener != null) {
            roomListener.onOption(userId, option);
        }
    }

    @Override
    protected void fill() {
        // Buttons are added in the order admin, kick, noble. With all three flags false the dialog
        // has no buttons.
        if (anchorMode) {
            addButton(com.bratetix.commonapp.R.id.tv_option_admin, "Make admin", () -> option("admin"));
        }
        if (showKickRoom) {
            addButton(com.bratetix.commonapp.R.id.tv_option_kick, "Kick out", () -> option("kick"));
        }
        if (showGuizu) {
            addButton(com.bratetix.commonapp.R.id.tv_option_guizu, "Noble", () -> option("guizu"));
        }
    }

    public RoomOptionDialog(Context context) {
        super(context);
    }

    private String optionConfig;
    private int optionMode;
    private boolean showManager;
    private boolean showOtherList;

    /** The options the room's settings allow. */
    public void setOptionConfig(String optionConfig) {
        this.optionConfig = optionConfig;
    }

    /** The room's mode the options are for. */
    public void setOptionMode(int optionMode) {
        this.optionMode = optionMode;
    }

    /** The manager's options show. */
    public void setShowManager(boolean showManager) {
        this.showManager = showManager;
    }

    /** The user's other lists show. */
    public void setShowOtherList(boolean showOtherList) {
        this.showOtherList = showOtherList;
    }
}
