/*
 * Builds one padded text view per tag in this linear layout. It keeps its own copy of the tag
 * list, whose indices match the child views, and highlights the child whose tag is the selected
 * one. A tap reports the tag at that index to the click listener. Selection changes only through
 * setSelectedTag, never by tapping.
 */
package com.bratetix.commonapp.widget.view.dynamic.dynamictagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * A row of tags, one of which may be selected; a tap tells the click listener.
 */
public class TagView extends LinearLayout {

    /**
     * Owned copy whose index i always matches child view i; showSelection and the click handlers
     * rely on this.
     */
    private final ArrayList<TagItem> tags = new ArrayList<>();
    /**
     * Compared by reference in showSelection, so an equal-looking but different TagItem object is
     * not highlighted.
     */
    private TagItem selectedTag;
    private TagClickListener tagClickListener;

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    /** Shows the tags in a view of the given width. */
    public void setTags(int width, ArrayList<TagItem> list) {
        // Copying into the owned list means later edits to the caller's list cannot shift the
        // indices.
        tags.clear();
        if (list != null) {
            tags.addAll(list);
        }
        // Old views are dropped before the new ones are added, so child i is always tag i.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            // poi holds a copy of the loop index so each click handler keeps its own position.
            final int poi = i;
            TextView view = new TextView(getContext());
            view.setText(tags.get(i).name);
            view.setPadding(16, 8, 16, 8);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tags.get(poi), poi);
                    }
                }
            });
            addView(view);
        }
        // Reapplies the highlight to the fresh views, so a tag that is still selected stays marked
        // after a reload.
        showSelection();
    }

    public TagItem getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(TagItem item) {
        selectedTag = item;
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            // With tags [A, B, C] and selectedTag B, only child 1 gets the selected background and
            // white text; a null selection marks none.
            boolean selected = tags.get(i) == selectedTag;
            getChildAt(i).setBackgroundColor(selected ? Color.parseColor("#FF8A00") : Color.TRANSPARENT);
            ((TextView) getChildAt(i)).setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        }
    }
}
