/*
 * Holds which dynamic a comment panel is for, either a whole DynamicItem or an id with a cover to
 * load, and answers back presses for the screen.
 */
package com.bratetix.commonapp.module.dynamic.panel;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

/**
 * A panel that shows a dynamic and its comments in place of a screen's own views: the dynamic as
 * passed, or the one to load by id with its cover.
 */
public class CommentPanel {

    private DynamicItem dynamic;
    private String dynamicId;
    private String cover;

    public void setDynamic(DynamicItem dynamic) {
        this.dynamic = dynamic;
        // Reads dynamic.id directly, so passing null throws NullPointerException.
        this.dynamicId = dynamic.id;
    }

    public void loadDynamic(String dynamicId, String cover) {
        this.dynamicId = dynamicId;
        this.cover = cover;
    }

    /** True when the panel has nothing to close, so the screen handles the back press. */
    public boolean onBackPressed() {
        // As written this always returns true, so every back press goes to the screen.
        return true;
    }
}
