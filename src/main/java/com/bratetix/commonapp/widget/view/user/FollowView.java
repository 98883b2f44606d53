/*
 * Renders a follow state as a styled text button. setData stores the flag and repaints the text,
 * text colour and background together, so the stored flag and what is shown change in one step.
 * getIsFollow reads the flag back.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * The follow button of a user: shows whether the signed-in user follows them.
 */
public class FollowView extends TextView {

    private boolean isFollow;

    public FollowView(Context context) {
        this(context, null);
    }

    public FollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A fresh view shows the not-followed look before any caller sets the real state.
        setData(false);
    }

    public void setData(boolean isFollow) {
        this.isFollow = isFollow;
        setText(isFollow ? R.string.follow_view_followed : R.string.follow_view_follow);
        setTextColor(isFollow ? Color.LTGRAY : Color.WHITE);
        setBackgroundColor(isFollow ? Color.DKGRAY : Color.parseColor("#FF5A5F"));
    }

    public boolean getIsFollow() {
        return isFollow;
    }
}
