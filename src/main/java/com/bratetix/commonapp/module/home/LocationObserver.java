/*
 * RxJava observer that starts AMap location updates each time the upstream emits true. False
 * values, errors, completion and the subscription handle are all ignored.
 */
package com.bratetix.commonapp.module.home;

import com.bratetix.amap.AmapLocationHelper;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

class LocationObserver implements Observer<Boolean>{

    final HomeActivity activity;
    LocationObserver(HomeActivity activity){
        this.activity = activity;
    }


    /**
     * The Disposable is not kept, so this observer cannot cancel its own subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Boolean aBoolean) {
        if (aBoolean) {
            AmapLocationHelper.startLocation();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
