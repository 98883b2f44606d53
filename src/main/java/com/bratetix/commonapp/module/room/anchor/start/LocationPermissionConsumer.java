/*
 * Acts on the location permission result. A grant starts AmapLocationHelper's location, and a
 * refusal resets the screen's location text at once. Each result takes exactly one of the two
 * branches.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import com.bratetix.amap.AmapLocationHelper;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Starts location once it is granted; the fix arrives as a LocationResult. Without the permission
 * the label shows the default city.
 */
class LocationPermissionConsumer implements Consumer<Boolean> {

    final StartShowActivity activity;

    LocationPermissionConsumer(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            AmapLocationHelper.startLocation();
        } else {
            activity.resetLocationText();
        }
    }
}
