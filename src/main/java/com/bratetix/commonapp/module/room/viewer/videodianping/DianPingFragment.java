/*
 * Builds its view in code: a scroll view holding a vertical list. Once the view exists, it asks a
 * CommentRequester for the first page of comments for the dynamic id and tag type set beforehand.
 * The answer replaces the list with one white text row per comment, showing the nickname and
 * content.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratetix.commonapp.module.dynamic.comments.CommentRequester;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;

import java.util.ArrayList;

/**
 * One page of the video review room: the comments of the dynamic of one tag type ("type_normal"
 * the viewers' comments, "type_ming_shi" the masters' reviews), newest first.
 */
public class DianPingFragment extends Fragment implements CommentRequester.CommentListListener {

    /**
     * Only the first page of this size is ever requested; the fragment has no paging past it.
     */
    private static final int PAGE_SIZE = 20;

    private String tagType;
    /**
     * Both are read on every load, so they must be set before the view is created for the first
     * load to use them; a later change shows on the next refresh.
     */
    private String dynamicId;
    private LinearLayout listLayout;
    private CommentRequester commentRequester;

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        listLayout = new LinearLayout(getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshComments();
    }

    /** Loads the first page of comments again; nothing before the page has its view. */
    public void refreshComments() {
        if (!isAdded() || listLayout == null) {
            return;
        }
        // Created on the first load and reused for every refresh after it.
        if (commentRequester == null) {
            commentRequester = new CommentRequester(getActivity().getApplication());
        }
        commentRequester.loadComments(dynamicId, tagType, 1, PAGE_SIZE, this);
    }

    @Override
    public void onComments(ArrayList<CommentItem> list) {
        // Old rows are cleared first, so each answer replaces the list rather than adding to it.
        listLayout.removeAllViews();
        for (CommentItem item : list) {
            TextView row = new TextView(getContext());
            row.setText(item.nickname + ": " + item.content);
            row.setTextColor(Color.WHITE);
            row.setPadding(16, 8, 16, 8);
            listLayout.addView(row);
        }
    }
}
