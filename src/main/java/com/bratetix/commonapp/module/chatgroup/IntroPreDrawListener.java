package com.bratetix.commonapp.module.chatgroup;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Once the announcement is laid out, shows the "more" button only when the text runs past the
 * lines the intro shows.
 */
class IntroPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Serves both as the threshold for the more button and as the line cap applied afterwards. For
     * example, an intro laid out on 5 lines gives 5 > 3, so the button shows and the text is
     * clipped to 3 lines; an intro of 3 lines hides the button.
     */
    static final int INTRO_LINES = 3;

    final ChatGroupHomePageActivity activity;

    IntroPreDrawListener(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first makes this run for one pre-draw pass only.
        activity.introView.getViewTreeObserver().removeOnPreDrawListener(this);
        // getLineCount is read before setMaxLines, so it counts the full text rather than the
        // capped text.
        activity.checkMoreView.setVisibility(activity.introView.getLineCount() > INTRO_LINES ? View.VISIBLE : View.GONE);
        activity.introView.setMaxLines(INTRO_LINES);
        return true;
    }
}
