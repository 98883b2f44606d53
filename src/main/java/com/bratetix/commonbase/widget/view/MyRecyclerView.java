/*
 * A ListView that offers RecyclerView-like calls. stopScroll issues a zero-distance smooth scroll,
 * and scrollToPosition jumps straight to a position with setSelection, without animation.
 * setLayoutManager keeps the given manager in a field.
 */
package com.bratetix.commonbase.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import lib.recyclerview.LinearLayoutManager;

/**
 * The app's scrolling list of items.
 */
public class MyRecyclerView extends ListView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops a fling in progress. */
    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    public void scrollToPosition(int position) {
        setSelection(position);
    }

    private LinearLayoutManager layoutManager;

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
