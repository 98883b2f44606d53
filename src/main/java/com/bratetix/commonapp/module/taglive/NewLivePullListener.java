/*
 * Maps the pull layout's two gestures onto the activity's refresh and loadMore. The layout
 * argument is not used here.
 */
package com.bratetix.commonapp.module.taglive;

import lib.pulllayout.PullLayout;

/**
 * A pull down on NewLiveActvity's list refreshes it, a pull up loads the next page.
 */
class NewLivePullListener implements PullLayout.OnPullListener {
    private final NewLiveActvity activity;

    NewLivePullListener(NewLiveActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullLayout pullLayout) {
        activity.refresh();
    }

    @Override
    public void onLoadMore(PullLayout pullLayout) {
        activity.loadMore();
    }
}
