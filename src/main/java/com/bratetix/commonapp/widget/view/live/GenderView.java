/*
 * Maps a gender code string to a visible label and background, or hides the view.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * A user's gender mark: "1" male, "2" female, anything else hidden.
 */
public class GenderView extends TextView {

    public GenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the exact strings match: null, "0" or " 1" all hide the view with GONE, so it takes no
     * layout space. Each visible case sets both text and background, so a reused view never mixes
     * states.
     */
    public void setGender(String gender) {
        if ("1".equals(gender)) {
            setVisibility(VISIBLE);
            setText(R.string.gender_male);
            setBackgroundResource(R.drawable.shape_gender_male);
        } else if ("2".equals(gender)) {
            setVisibility(VISIBLE);
            setText(R.string.gender_female);
            setBackgroundResource(R.drawable.shape_gender_female);
        } else {
            setVisibility(GONE);
        }
    }
}
