/*
 * A PopupWindow whose content is a single TextView, sized to the given width and a wrapped height.
 */
package com.bratetix.commonapp.module.room.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The room's announcement in a popup as wide as the room's content. */
public class AnnouncementPopup extends PopupWindow {

    private final TextView content;

    public AnnouncementPopup(Activity activity, int width) {
        super(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        content = new TextView(activity);
        setContentView(content);
        setOutsideTouchable(true);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /** Shows it over the parent at x, y (gravity 1: centred horizontally at the top). */
    public void showAt(View parent, int x, int y, int gravity) {
        // Any gravity other than 1 anchors the popup at the top start corner, so x counts from the
        // start edge. With 1, x is an offset from the horizontal centre.
        showAtLocation(parent, gravity == 1 ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.TOP | Gravity.START, x, y);
    }
}
