/*
 * Binds a list of DynamicItem to a MyRecyclerView through an inner BaseAdapter that draws each
 * item as one TextView line. A screen calls the setters, then init, which installs the optional
 * header, the rows and a click listener that forwards taps on dynamics to the CommonListAdapter.
 * When a page arrives, onListResult updates the list and redraws it. The rows read the list given
 * to setList, so that list is the state shared by the screen, the loader and the view.
 */
package com.bratetix.commonapp.module.dynamic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

/**
 * Shows a list of dynamics in a list view (with an optional header) and merges loaded pages into it.
 */
public class DynamicListHelper {

    final Activity activity;
    private int listMode;
    private ArrayList<DynamicItem> list;
    private MyRecyclerView recyclerView;
    private View headerView;
    private CommonListAdapter adapter;
    private DynamicRequest request;
    /**
     * Reads the list field on every call, so changes to that list show after notifyDataSetChanged.
     */
    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list gives zero rows, so no item is asked for before setList.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row only when it is a TextView; otherwise a new TextView is made.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            DynamicItem item = list.get(position);
            view.setPadding(24, 16, 24, 16);
            // Shows the content, then the like and comment counts, e.g. "hello  ♥3  ✉1".
            view.setText(item.content + "  ♥" + item.like_num + "  ✉" + item.comment_num);
            return view;
        }
    };

    public DynamicListHelper(Activity activity) {
        this.activity = activity;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public void setList(ArrayList<DynamicItem> list) {
        this.list = list;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setAdapter(CommonListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setRequest(DynamicRequest request) {
        this.request = request;
    }

    /** Puts the header (taken out of its old parent) and the rows into the list view. */
    public void init() {
        if (headerView != null) {
            // A view can have only one parent, so the header is detached from its old one before
            // it is added.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            // The header gets AbsListView layout params, the kind list views give their rows: full
            // width, and as tall as its content.
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            recyclerView.addHeaderView(headerView);
        }
        recyclerView.setAdapter(rows);
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position may count the header row, so the item is read through the parent
                // and its index is looked up in list; a tap that yields no DynamicItem is ignored.
                Object item = parent.getItemAtPosition(position);
                if (adapter != null && item instanceof DynamicItem) {
                    adapter.onItemClick(list.indexOf(item), item);
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        rows.notifyDataSetChanged();
    }

    /**
     * Merges a loaded page: the first page (offset == firstOffset) replaces the list, a later one
     * is appended. Pulling for more stays on only after a full page. A failed load (null) keeps
     * the list.
     */
    public void onListResult(PullLayout pullLayout, ArrayList<DynamicItem> list, int offset, int pageSize, int firstOffset, ArrayList<DynamicItem> result) {
        // Runs first, so even a failed load ends the pull indicator.
        pullLayout.finishPull();
        if (result == null) {
            return;
        }
        // E.g. firstOffset 0, pageSize 20: offset 0 with 20 items replaces the list and keeps the
        // foot pull on; offset 20 with 7 items makes 27 items and turns it off.
        if (offset == firstOffset) {
            // The rows show this change only when list is the same object that was given to
            // setList.
            list.clear();
        }
        list.addAll(result);
        pullLayout.setCanPullFoot(result.size() >= pageSize);
        notifyDataSetChanged();
    }
}
