/*
 * A panel layout that adds only the two standard view constructors, so all of its showing, hiding
 * and layout behaviour comes from PanelLayout.
 */
package com.bratetix.commonapp.module.room.extra.wan.anchor;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The anchor's panel for editing the play-with offers. */
public class WanEditView extends PanelLayout {



    public WanEditView(Context context) {
        super(context);
    }

    public WanEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
