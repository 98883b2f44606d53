/*
 * Shows a level as one string: "Lv" followed by the level, with a null level shown as "Lv0".
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A level badge: "Lv" and the level.
 */
public class LevelView extends TextView {

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(String level) {
        // Example: setLevel("12") shows "Lv12"; an empty string is not replaced and shows just
        // "Lv".
        setText("Lv" + (level == null ? "0" : level));
    }
}
