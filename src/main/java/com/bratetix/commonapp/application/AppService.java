/*
 * Runs for the app's lifetime and turns traffic from two servers into EventBus posts and
 * notifications. onCreate first reads the signed-in user and the saved lastMsgId and starts
 * watching the default network. It then starts the socket thread and, only when a user is signed
 * in, an XMPP connection on a thread of its own. The socket side signs in with lastMsgId on open
 * and stores each notice's msgid, so the next login resumes after it. The XMPP side hands headline
 * stanzas to an XmppMessageListener and chat messages to an XmppChatListener, and both get this
 * service to call back into. The fields are package-visible so those helper classes share them.
 */
package com.bratetix.commonapp.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;
import com.bratetix.websocket.drafts.Draft;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.util.StringUtil;

/**
 * The app's background service, started once by App.startAppService(). It keeps two connections:
 * the service WebSocket to ApiUrls.websocketHost (AppWebSocket, gzip frames of system notices) and
 * the XMPP connection to ApiUrls.imHost ("host" or "host:port") for chat and system messages.
 */
public class AppService extends Service {
    /**
     * Created in onCreate before the socket thread starts, and closed in onDestroy.
     */
    AppWebSocket connector;
    /**
     * Null when no user id is cached; then neither the socket login nor the XMPP connection is
     * made.
     */
    UserCache userInfo;
    /** The chat messages received since the XMPP connection was (re)made, by sender. */
    final Map<String, List<Message>> messageCache = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Starts from SaveCache ("0" before any) and advances with each socket notice; volatile so a
     * value written on one thread is seen by a login sent from another.
     */
    volatile String lastMsgId;
    /**
     * Set first in onDestroy; volatile so other threads see it without locking.
     */
    volatile boolean isStopped;
    /**
     * Kept current by the callback registered in onCreate.
     */
    final NetworkStatus networkInfo = new NetworkStatus();
    /**
     * One instance reused for every post; only connectFailed ever changes.
     */
    final ConnectStatusEvent connectStatusEvent = new ConnectStatusEvent();

    private XMPPTCPConnection xmppConnection;
    private ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        // On O and later the system stops a service started this way if startForeground is not
        // called soon. Id 1 is this ongoing notice, kept apart from ids 2 and 3 used for messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // started with startForegroundService: the channel "1" is App's
            startForeground(1, new Notification.Builder(this, "1")
                    .setSmallIcon(android.R.drawable.stat_notify_sync)
                    .setContentTitle(getString(R.string.app_name)).build());
        }
        UserCache user = UserCache.getInstance().getCache();
        // A cache without a user id counts as signed out.
        userInfo = StringUtil.isEmptyOrNull(user.userid) ? null : user;
        lastMsgId = SaveCache.getLastMsgId(this);

        final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Read once now so the state is right before any callback fires.
        networkInfo.update(cm);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                networkInfo.update(cm);
            }

            @Override
            public void onLost(Network network) {
                networkInfo.update(cm);
            }
        };
        // Each change of the default network re-reads the active network instead of using the
        // Network argument.
        cm.registerDefaultNetworkCallback(networkCallback);

        // Built here but driven by the socket thread started next.
        connector = new AppWebSocket(this, URI.create(ApiUrls.websocketHost), new Draft());
        new Thread(new ServiceRunnable(this), "AppService-socket").start();

        if (userInfo != null) {
            // E.g. "host:5223" gives host "host" and port 5223. Without a colon the standard XMPP
            // client port 5222 is used.
            String[] im = ApiUrls.imHost.split(":");
            // The service name and the host are both the host part; the login uses userid and
            // token as username and password.
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setServiceName(im[0])
                    .setHost(im[0])
                    .setPort(im.length > 1 ? Integer.parseInt(im[1]) : 5222)
                    .setUsernameAndPassword(userInfo.userid, userInfo.token)
                    .build();
            final XMPPTCPConnection connection = new XMPPTCPConnection(config);
            connection.addConnectionListener(new XmppConnectionListener(this));
            // system messages come as headlines; chats and normal messages go to the ChatManager
            final XmppMessageListener messageListener = new XmppMessageListener(this);
            connection.addAsyncStanzaListener(stanza -> messageListener.processMessage((Message) stanza),
                    MessageTypeFilter.HEADLINE);
            final XmppChatListener chatListener = new XmppChatListener(this);
            ChatManager.getInstanceFor(connection).addChatListener(
                    (chat, createdLocally) -> chat.addMessageListener(chatListener));
            // After a drop Smack retries every 2 seconds rather than with a growing delay.
            ReconnectionManager reconnection = ReconnectionManager.getInstanceFor(connection);
            reconnection.setFixedDelay(2);
            reconnection.enableAutomaticReconnection();
            xmppConnection = connection;
            // connect and login block on the network, so they run off the main thread; a failure
            // is only logged here.
            new Thread(() -> {
                try {
                    connection.connect().login();
                } catch (Exception e) {
                    Log.e("AppService", "xmpp login: " + e, e);
                }
            }, "AppService-xmpp").start();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; that runs
        // onCreate again and rebuilds both connections.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        isStopped = true;
        connector.close();
        if (xmppConnection != null) {
            xmppConnection.disconnect();
        }
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null: the service can be started but not bound.
        return null;
    }

    /** The socket is open: clear a failed state, then sign in and ask for what came after lastMsgId. */
    void onWebSocketOpen() {
        // Cleared before the user check, so the failed state is lifted even when nobody is signed
        // in.
        connectStatusEvent.connectFailed = false;
        EventBus.getDefault().post(connectStatusEvent);
        if (userInfo == null) {
            return;
        }
        JsonObject login = new JsonObject();
        login.addProperty("type", "login");
        login.addProperty("userid", userInfo.userid);
        login.addProperty("token", userInfo.token);
        // lastMsgId is read at send time, so every reopen resumes from the latest notice handled.
        login.addProperty("lastmsgid", lastMsgId);
        connector.send(login.toString());
    }

    /** One unpacked frame: {"msgid":..., "tip":...}, a system notice; its id is kept as lastMsgId. */
    void handleSocketMessage(String msg) {
        JsonObject json = JsonParser.parseString(msg).getAsJsonObject();
        // Saved at once, so a restarted service resumes after this notice rather than an earlier
        // one.
        lastMsgId = json.get("msgid").getAsString();
        SaveCache.saveLastMsgId(this, lastMsgId);
        SysInfoData data = new SysInfoData();
        data.tip = json.get("tip").getAsString();
        EventBus.getDefault().post(data);
    }

    /** A message from the admin account: a notification. */
    void onUserMsg_admin(Message message) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, "1") : new Notification.Builder(this);
        // Id 2 makes each admin message replace the previous one; auto-cancel removes it when
        // tapped.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message.getBody())
                .setAutoCancel(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(2, builder.build());
    }

    /** A message from the subscriptions account (who the user follows): a notification. */
    void onUserMsg_pubsub(Message message) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, "1") : new Notification.Builder(this);
        // Id 3, apart from the admin's 2, so neither kind replaces the other.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message.getBody())
                .setAutoCancel(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(3, builder.build());
    }

    /** A chat message from another user: cached under the sender, and the unread count posted. */
    void onUserMsg(String from, Message message) {
        TotalUnReadData data = new TotalUnReadData();
        // synchronizedMap locks single calls only, so the get-then-put and the walk over values
        // hold the map's own lock.
        synchronized (messageCache) {
            List<Message> list = messageCache.get(from);
            if (list == null) {
                list = new ArrayList<>();
                messageCache.put(from, list);
            }
            list.add(message);
            // The count covers all senders. E.g. 2 cached from A and 1 from B, plus one more from
            // B, posts unread 4; nothing here removes entries.
            for (List<Message> l : messageCache.values()) {
                data.unread += l.size();
            }
        }
        // Posted outside the lock so subscribers called on this thread do not run while it is
        // held.
        EventBus.getDefault().post(data);
    }

    /** A system message on the XMPP connection: a notice for the user. */
    void processSystemMsg(Message message) {
        SysInfoData data = new SysInfoData();
        data.tip = message.getBody();
        EventBus.getDefault().post(data);
    }

    /** The XMPP connection is back after a drop. */
    void onReconnected() {
        // The same shared event as the socket's open, so either connection coming back clears the
        // failed state.
        connectStatusEvent.connectFailed = false;
        EventBus.getDefault().post(connectStatusEvent);
    }
}
