/*
 * A plain ImageView subclass with only the two standard constructors: one for creation in code,
 * one for inflation from layout XML with attributes.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture over the video while the anchor's stream is closed. */
public class VideoCloseView extends ImageView {
    public VideoCloseView(Context context) {
        super(context);
    }

    public VideoCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
