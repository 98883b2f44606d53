/*
 * Visibility holds the panel's state. show and hide set VISIBLE and GONE, and isShowing reads it
 * back, so onBackPress and subclasses get the same answer. Movement sets or animates translation,
 * which leaves the layout position unchanged.
 */
package com.bratetix.commonapp.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A room panel: a plain layout that shows and hides, takes the back press while it shows, and
 * moves with the room's swipes.
 */
public class PanelLayout extends FrameLayout {

    protected Activity activity;

    public PanelLayout(Context context) {
        super(context);
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so a hidden panel takes no layout space.
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** A showing panel closes and keeps the back press (false); a hidden one lets it through (true). */
    public boolean onBackPress() {
        if (isShowing()) {
            hide();
            return false;
        }
        return true;
    }

    public void release() {
        // Drops the child views and the activity reference; the panel can still be shown, but it
        // is empty until children are added again.
        removeAllViews();
        activity = null;
    }

    public void moveX(float x) {
        setTranslationX(x);
    }

    public void moveY(float y) {
        setTranslationY(y);
    }

    /**
     * setOffset and animateOffset behave exactly like moveY and slideY.
     */
    public void setOffset(float y) {
        setTranslationY(y);
    }

    public void slideX(float x, long duration) {
        // Starts at once from the current translation; a later call on the same axis replaces a
        // running animation.
        animate().translationX(x).setDuration(duration);
    }

    public void slideY(float y, long duration) {
        animate().translationY(y).setDuration(duration);
    }

    public void animateOffset(float y, long duration) {
        slideY(y, duration);
    }

    /** The panel's height (measured, or its layout height before it is measured). */
    public int getViewHeight() {
        if (getHeight() > 0) {
            return getHeight();
        }
        // Before layout, getHeight() is 0, so a fixed layout height is used instead. MATCH_PARENT
        // and WRAP_CONTENT are negative, so they give 0.
        return getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : 0;
    }

    /** Adds one line of text at the bottom of the panel's list. */
    protected TextView addLine(android.view.ViewGroup list, String text) {
        TextView line = new TextView(getContext());
        line.setText(text);
        list.addView(line);
        return line;
    }
}
