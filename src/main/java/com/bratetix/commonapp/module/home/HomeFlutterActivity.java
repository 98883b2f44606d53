/*
 * Extends BaseFlutterActivity with two steps. onCreate starts a new thread running
 * PersonalCacheSaveTask after the base setup. onDestroy unregisters this from the default EventBus
 * before the base teardown.
 */
package com.bratetix.commonapp.module.home;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * The Flutter home: on opening, the cached personal functions are dropped off the main thread,
 * so the personal page loads them afresh. Closing it ends its EventBus subscription.
 */
public class HomeFlutterActivity extends BaseFlutterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new PersonalCacheSaveTask(this)).start();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
