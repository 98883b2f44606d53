// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3): no system prompt here; a request answers whether every permission is already granted to the app.
package com.tbruyelle.rxpermissions3;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        // Emits at once; the library first prompts the user for any permission not yet granted.
        return Observable.just(granted);
    }
}
