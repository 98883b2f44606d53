/*
 * Keeps the group home page it belongs to; every list behaviour comes from CommonListAdapter.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonapp.module.common.adapter.CommonListAdapter;

/**
 * The group home page's dynamics list.
 */
class DynamicListAdapter extends CommonListAdapter {

    final ChatGroupHomePageActivity activity;

    DynamicListAdapter(ChatGroupHomePageActivity activity) {
        this.activity = activity;
    }
}
