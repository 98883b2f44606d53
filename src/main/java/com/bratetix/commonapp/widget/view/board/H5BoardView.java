/*
 * A panel that stores a board url and shows itself for the given activity.
 */
package com.bratetix.commonapp.widget.view.board;

import android.content.Context;
import android.util.AttributeSet;
import android.app.Activity;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The room's white board: a web panel opened on the board's url. */
public class H5BoardView extends PanelLayout {

    private String url;

    public H5BoardView(Context context) {
        super(context);
    }

    public H5BoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call rebinds the activity and replaces any earlier url before the panel is shown.
     */
    public void openBoard(Activity activity, String url) {
        setActivity(activity);
        this.url = url;
        show();
    }
}
