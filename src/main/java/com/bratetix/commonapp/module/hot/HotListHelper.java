/*
 * Fills a MyRecyclerView with rooms through a BaseAdapter built over a list that the caller owns.
 * The setters must run before build, because build reads listView and the click listener, and the
 * adapter reads list and mode. update must follow build, because it notifies listAdapter. update
 * edits the list passed to it while the adapter shows the list field, so callers pass the same
 * list to both. A click hands the position and the room at that position to adapterListener.
 */
package com.bratetix.commonapp.module.hot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

/**
 * Shows a list of rooms in a list view and merges loaded pages into it. Mode 1 shows each room
 * with its cover; other modes show the names only.
 */
public class HotListHelper {

    private final Activity activity;
    /**
     * Read each time a row binds, so a change shows on the next redraw.
     */
    private int mode;
    private ArrayList<LiveItem> list;
    private MyRecyclerView listView;
    private CommonListAdapter adapterListener;
    private BaseAdapter listAdapter;

    public HotListHelper(Activity activity) {
        this.activity = activity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setList(ArrayList<LiveItem> list) {
        this.list = list;
    }

    public void setListView(MyRecyclerView listView) {
        this.listView = listView;
    }

    public void setAdapterListener(CommonListAdapter adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void build() {
        listAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the id, so ids shift whenever rows are trimmed or added.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given; otherwise it inflates item_live_list
                // without attaching it, because the list view attaches the row itself.
                View row = convertView != null ? convertView
                        : activity.getLayoutInflater().inflate(R.layout.item_live_list, parent, false);
                LiveItem item = list.get(position);
                ImageView coverView = row.findViewById(R.id.iv_cover);
                TextView nameView = row.findViewById(R.id.tv_name);
                // Shows the anchor's nickname when the room has an anchor, otherwise the room's
                // own name.
                nameView.setText(item.anchor != null ? item.anchor.nickname : item.name);
                // Visibility is set again on every bind, so a recycled row takes the current mode.
                coverView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
                if (mode == 1 && item.anchor != null) {
                    ImageLoader.loadWebImage(activity, coverView, item.anchor.live_banner);
                }
                return row;
            }
        };
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapterListener != null) {
                // position indexes the list field directly, the same list the adapter draws from.
                adapterListener.onItemClick(position, list.get(position));
            }
        });
    }

    /**
     * Puts the page loaded at position (pages of pageSize, offset items ahead of the first page)
     * into list: page 0 replaces the list, a later page replaces what stood from its start on. A
     * null page (no answer) leaves the list. Pulling up for more stays on only while the list ends
     * on a full page.
     */
    public void update(PullLayout pullLayout, ArrayList<LiveItem> list, int position, int pageSize, int offset, ArrayList<LiveItem> page) {
        if (page != null) {
            // Keeps the rows before this page's start. With pageSize 20 and offset 2, page 3
            // starts at 3*20-2 = 58, so a list of 70 loses items 58 to 69 before the page is
            // appended. Page 0 gives -2, which is clamped to 0 and empties the list. A start past
            // the end, such as 58 for a list of 30, is clamped to 30 and keeps everything.
            int keep = Math.max(0, Math.min(list.size(), position * pageSize - offset));
            // Removes from the end, so no elements shift on each removal.
            while (list.size() > keep) {
                list.remove(list.size() - 1);
            }
            list.addAll(page);
            // The notify comes after trimming and appending, so the list view redraws once with
            // the final list.
            listAdapter.notifyDataSetChanged();
        }
        if (pullLayout != null) {
            // Runs even when page is null, so a failed load still ends the pull.
            pullLayout.finishPull();
            // Pull-up turns off after a null or empty page; otherwise
            // LiveListLoader.isFullPageWithOffset decides it over the merged list.
            pullLayout.setCanPullFoot(page != null && !page.isEmpty() && LiveListLoader.isFullPageWithOffset(list, pageSize, offset));
        }
    }
}
