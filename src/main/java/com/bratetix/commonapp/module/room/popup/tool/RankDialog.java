/*
 * An action dialog that shows one stored text line, if set, and is the base that RoomRankDialog
 * extends. Its protected listener and text fields are open to subclasses.
 */
package com.bratetix.commonapp.module.room.popup.tool;

import android.content.Context;
import android.view.View;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room's gift ranking. */
public class RankDialog extends ActionDialog {

    public interface Listener {
        void onUserClick(String userid);
    }

    protected Listener listener;
    protected String text;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    protected void fill() {
        // A null text leaves the dialog with no line.
        if (text != null) {
            addText(text);
        }
    }

    /** Shows the ranking near the view at the offsets. */
    public void showAt(View anchor, int x, int y, int gravity) {
        show();
    }

    public RankDialog(Context context) {
        super(context);
    }
}
