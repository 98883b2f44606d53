/*
 * Two flags telling whether the active network is connected Wi-Fi or connected mobile data.
 */
package com.bratetix.commonapp.application;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Which networks the device can use now, kept current by AppService.
 */
class NetworkStatus {
    volatile boolean isWifiValied;
    volatile boolean is4GValied;

    /**
     * Both flags are false with no active or connected network. Any other type, such as Ethernet,
     * also leaves both false.
     */
    void update(ConnectivityManager cm) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean up = info != null && info.isConnected();
        isWifiValied = up && info.getType() == ConnectivityManager.TYPE_WIFI;
        is4GValied = up && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
