/*
 * An action dialog with one item per stored quick message. Tapping an item sends that text as a
 * public room message through the running RoomService and closes the dialog. setTempMsgs must run
 * before fill, and a null list gives an empty dialog.
 */
package com.bratetix.commonapp.module.room.popup;

import android.content.Context;
import com.bratetix.commonapp.module.room.controller.RoomService;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The anchor's quick messages: a tap sends one to the room. */
public class RoomActionDialog extends ActionDialog {

    private String userId;
    private ArrayList<String> tempMsgs;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTempMsgs(ArrayList<String> tempMsgs) {
        this.tempMsgs = tempMsgs;
    }

    @Override
    protected void fill() {
        if (tempMsgs == null) {
            return;
        }
        for (final String msg : tempMsgs) {
            addItem(msg, () -> {
                // When the service is not running, the tap still closes the dialog but sends
                // nothing.
                if (RoomService.isRunning()) {
                    RoomService.getInstance().sendPublicMsg(msg);
                }
                dismiss();
            });
        }
    }

    public RoomActionDialog(Context context) {
        super(context);
    }

    private String target;

    /** Whom the actions are on. */
    public void setTarget(String target) {
        this.target = target;
    }
}
