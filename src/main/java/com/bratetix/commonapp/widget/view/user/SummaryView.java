/*
 * Shows a user's summary text, or the user_summary_none string resource when
 * StringUtil.isEmptyOrNull holds for it.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * A user's self-introduction, or a word that there is none.
 */
public class SummaryView extends TextView {

    public SummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSummary(String summary) {
        // Null and empty are handled by the same check, so neither reaches setText as the summary.
        if (StringUtil.isEmptyOrNull(summary)) {
            setText(R.string.user_summary_none);
        } else {
            setText(summary);
        }
    }
}
