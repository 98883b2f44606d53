/*
 * Shows the text from setText as its only content, or nothing when that text is null. Both fields
 * are protected, so subclasses can read them.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.rank;

import android.content.Context;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The room's like ranking. */
public class LikeRankDialog extends ActionDialog {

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
        // A null text leaves the dialog empty instead of adding a null line.
        if (text != null) {
            addText(text);
        }
    }

    public LikeRankDialog(Context context) {
        super(context);
    }
}
