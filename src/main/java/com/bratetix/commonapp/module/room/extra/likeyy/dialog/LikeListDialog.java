/*
 * Shows the PK id and PK time as one text line. Only while inPkTime is set does it add a Like
 * button, which reports that same id and time to the listener and closes the dialog. The fields
 * must be set before the dialog fills.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.dialog;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The team PK's like list at a time of the PK. */
public class LikeListDialog extends ActionDialog {

    public interface Listener {
        void onLike(String pkId, String pkTime);
    }

    private Listener listener;
    private String pkId;
    private boolean mePk;
    private boolean inPkTime;
    private String pkTime;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public void setMePk(boolean mePk) {
        this.mePk = mePk;
    }

    public void setInPkTime(boolean inPkTime) {
        this.inPkTime = inPkTime;
    }

    public void setPkTime(String pkTime) {
        this.pkTime = pkTime;
    }

    @Override
    protected void fill() {
        // String concatenation renders an unset field as the text null.
        addText("PK " + pkId + " time " + pkTime);
        // Outside PK time the dialog is text only, so no listener is required then.
        if (inPkTime) {
            addButton(com.bratetix.commonapp.R.id.tv_like, "Like", () -> {
                // No null check here, so a listener must be set whenever inPkTime is true.
                listener.onLike(pkId, pkTime);
                dismiss();
            });
        }
    }

    public LikeListDialog(Context context) {
        super(context);
    }
}
