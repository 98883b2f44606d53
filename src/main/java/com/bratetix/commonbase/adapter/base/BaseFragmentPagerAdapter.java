/*
 * Adapts a list of fragments to FragmentPagerAdapter: page i is fragmentList.get(i), and the page
 * count is the list size, or 0 for a null list.
 */
package com.bratetix.commonbase.adapter.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages that are the fragments of a list, one page per fragment in list order.
 */
public class BaseFragmentPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    protected final Context context;
    /**
     * The adapter holds the caller's list itself, so later changes to it show up here; the pager
     * still needs notifyDataSetChanged after such changes.
     */
    protected final ArrayList<T> fragmentList;

    public BaseFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<T> fragmentList) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions come from getCount, so they stay between 0 and size minus 1.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
