/*
 * An action dialog that shows the user id. Once a follow answer arrives through onAttentionResult,
 * the answer is shown as a second line.
 */
package com.bratetix.commonapp.module.room.panel.list;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** A user's info in the room with a follow button. */
public class UserInfoDialog extends ActionDialog {

    private String userId;
    private String result;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The answer to a follow request made from this dialog. */
    public void onAttentionResult(String result) {
        this.result = result;
        // If the dialog is open, show is called again. If it is closed, the result only waits in
        // the field, and the next fill adds it.
        if (isShowing()) {
            show();
        }
    }

    @Override
    protected void fill() {
        addText(userId);
        if (result != null) {
            addText(result);
        }
    }

    public UserInfoDialog(Context context) {
        super(context);
    }
}
