/*
 * A plain ImageView subclass with only the two standard constructors: one for creation in code,
 * one for inflation from layout XML with attributes.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The picture over the video while the anchor paused it. */
public class VideoPauseView extends ImageView {
    public VideoPauseView(Context context) {
        super(context);
    }

    public VideoPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
