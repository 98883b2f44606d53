/*
 * The base dialog's onSetContentView builds an empty vertical list. Each show clears the list and
 * calls fill, so subclasses rebuild their lines from their current fields and a changed setting
 * appears on the next show. addText, addButton and addItem append lines top to bottom in call
 * order.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonbase.widget.dialog.BaseDialog;

/**
 * A plain dialog of the room: a title line, text lines and buttons, built in code. Subclasses add
 * their lines and buttons in fill(); every show builds them again from the dialog's state.
 */
public abstract class ActionDialog extends BaseDialog {

    private LinearLayout content;

    public ActionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // setPadding takes raw pixels, not density-independent units.
        content.setPadding(24, 24, 24, 24);
        setContentView(content);
    }

    @Override
    public void show() {
        super.show();
        // Clearing before fill stops repeated shows from stacking duplicate lines.
        content.removeAllViews();
        fill();
    }

    /** Adds the dialog's lines and buttons. */
    protected abstract void fill();

    protected TextView addText(String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        content.addView(line);
        return line;
    }

    /** A button with an id (to find it) that runs the action. */
    protected TextView addButton(int id, String text, Runnable action) {
        TextView button = addText(text);
        button.setId(id);
        button.setPadding(8, 16, 8, 16);
        // The action runs without closing the dialog; a subclass that should close calls dismiss
        // in its action.
        button.setOnClickListener(v -> action.run());
        return button;
    }

    /** A line that runs the action when tapped. */
    protected TextView addItem(String text, Runnable action) {
        TextView item = addText(text);
        item.setOnClickListener(v -> action.run());
        return item;
    }
}
