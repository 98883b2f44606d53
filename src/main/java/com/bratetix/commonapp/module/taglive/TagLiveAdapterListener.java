/*
 * Overrides the common adapter's item click to enter the tapped room. Each item is cast to
 * LiveItem, so the list must hold only LiveItem entries.
 */
package com.bratetix.commonapp.module.taglive;

import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

/**
 * A tapped room of TagLiveActvity's list is entered.
 */
class TagLiveAdapterListener extends CommonListAdapter {
    private final TagLiveActvity activity;

    TagLiveAdapterListener(TagLiveActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, Object item) {
        LiveListLoader.enterLiveRoom(activity, (LiveItem) item);
    }
}
