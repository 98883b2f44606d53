/*
 * WebSocket client owned by an AppService: it tells the service when the connection opens,
 * gzip-decompresses each binary frame to a string and passes it to handleSocketMessage, and on
 * close decides from service state what to return to the base client.
 */
package com.bratetix.commonapp.application;

import android.util.Log;

import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.websocket.client.impl.WebSocketClient;
import com.bratetix.websocket.drafts.Draft;
import com.bratetix.websocket.handshake.ServerHandshake;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;
import java.nio.ByteBuffer;

import lib.util.gzip.GzipUtil;

class AppWebSocket extends WebSocketClient {
    final AppService service;


    AppWebSocket(AppService service, URI serverUri, Draft draft) {
        super(serverUri, draft);
        this.service = service;
    }

    /**
     * Left empty, so text frames are dropped; only binary frames reach the service.
     */
    @Override
    public void onMessage(String msg) {

    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        super.onOpen(handshakedata);
        //建立连接
        Log.d("AppService", "onOpen");
        service.onWebSocketOpen();
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        super.onMessage(bytes);
        try {
            //进行消息的解压
            byte[] byteArray = bytes.array();
            String string = GzipUtil.unCompress2String(byteArray);
            Log.d("AppService", "onMessage--->" + string);
            service.handleSocketMessage(string);
        } catch (Exception e) {
            Log.e("AppService", e.toString(), e);
        }
    }

    @Override
    public boolean onClose(int code, String reason, boolean remote, int failCount) {
        Log.d("AppService", "onClose--->" + code + "|" + remote + "|" + reason);

        service.lastMsgId = SaveCache.getLastMsgId(service.getApplication());

        if (service.isStopped) {
            return false;
        }

        if (!service.networkInfo.isWifiValied && !service.networkInfo.is4GValied) {
            return false;
        }

        // Once failCount reaches 5, the service's shared connectStatusEvent is marked failed and
        // posted on each further close; for example, a count of 4 posts nothing and 5 or 6 posts.
        // True is still returned.
        if (failCount >= 5) {
            service.connectStatusEvent.connectFailed = true;
            EventBus.getDefault().post(service.connectStatusEvent);
        }

        return true;
    }

    @Override
    public void onError(Exception ex) {
        Log.e("AppService", "onError: " + Log.getStackTraceString(ex));
    }
}
