/*
 * Runnable that saves the personal function cache through the application context, passing null as
 * the second argument.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.cache.function.PersonalFunCache;

class PersonalCacheSaveTask implements Runnable {
    final HomeFlutterActivity activity;

    PersonalCacheSaveTask(HomeFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PersonalFunCache.saveCache(activity.getApplication(), null);
    }
}
