/*
 * Feeds a list view from a list of GroupMember that the caller owns, building each row as a plain
 * TextView. Counts and items are read from that list on every call, so changes to it appear once
 * the view is refreshed.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

/**
 * A row of a group's members (by nickname) or sub groups (by name).
 */
public class ChatGroupMemberAdapter extends BaseAdapter {

    final Context context;
    /**
     * The caller's list is held by reference, not copied, so the caller's later edits show up
     * here.
     */
    final ArrayList<GroupMember> list;
    private Activity activity;
    private int listMode;
    private MyRecyclerView recyclerView;
    /** The top-level group of the groups shown. */
    private String mainGroupId;

    public ChatGroupMemberAdapter(Context context, ArrayList<GroupMember> list) {
        this.context = context;
        this.list = list;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setMainGroupId(String mainGroupId) {
        this.mainGroupId = mainGroupId;
    }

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
        // Ids are positions, so an item's id changes when its row moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is already a TextView; anything else is replaced
        // with a new one.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        GroupMember item = list.get(position);
        // Padding values are in pixels: 16 on the left and right, 8 on the top and bottom.
        view.setPadding(16, 8, 16, 8);
        // A row with a nickname shows it; a row without one, such as a sub group, falls back to
        // name.
        view.setText(item.nickname != null ? item.nickname : item.name);
        return view;
    }
}
