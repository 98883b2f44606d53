/*
 * Connection listener for an AppService's XMPP connection: each callback logs its event. connected
 * and reconnectionSuccessful also clear the service's message cache when it exists, and only
 * reconnectionSuccessful then calls onReconnected.
 */
package com.bratetix.commonapp.application;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

class XmppConnectionListener implements ConnectionListener {
    final AppService service;


    XmppConnectionListener(AppService service) {
        this.service = service;
    }

    @Override
    public void connected(XMPPConnection xmppConnection) {
        Log.d("AppService", "connected");

        // A null cache is skipped, so this is safe to call before the cache is created.
        if (service.messageCache != null) {
            service.messageCache.clear();
        }
    }

    @Override
    public void authenticated(XMPPConnection xmppConnection, boolean b) {
        Log.d("AppService", "authenticated");
    }

    @Override
    public void connectionClosed() {
        Log.d("AppService", "connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        Log.d("AppService", "connectionClosedOnError");
    }

    @Override
    public void reconnectingIn(int i) {
        Log.d("AppService", "reconnectingIn");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        Log.d("AppService", "reconnectionFailed");
    }

    @Override
    public void reconnectionSuccessful() {
        Log.d("AppService", "reconnectionSuccessful");
        // Cleared before onReconnected, so that handler starts with an empty cache.
        if (service.messageCache != null) {
            service.messageCache.clear();
        }
        service.onReconnected();
    }
}
