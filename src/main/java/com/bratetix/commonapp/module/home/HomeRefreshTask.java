/*
 * Runnable that refreshes whichever home tab is current when it runs, not when it was created.
 */
package com.bratetix.commonapp.module.home;

class HomeRefreshTask implements Runnable{

    final HomeActivity activity;
    HomeRefreshTask(HomeActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        HomeActivity.refreshHomeTab(activity, activity.currentTab);
    }
}
