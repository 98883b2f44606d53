/*
 * Runs AppService against a local stub server. setUp points the app at the server, signs in user
 * 1001 through UserCache and lets App.startAppService produce the start intent, which then drives
 * a Robolectric ServiceController. The service's socket and XMPP connections reach the server's
 * ServiceSocketEndpoints and XmppEndpoints modules on background threads. Tests therefore poll
 * with the local await and watch results through Posted, the service's public fields and active
 * notifications. Some tests also log real XMPP clients in to send chats.
 */
package com.bratetix.commonapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.room.extra.SysInfoData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.RoomEndpoints;
import stubserver.ServiceSocketEndpoints;
import stubserver.StubServer;
import stubserver.XmppEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

    /** What the service posts, in order; the connection state as it was when posted. */
    public static class Posted {
        final List<String> tips = new CopyOnWriteArrayList<>();
        final List<Integer> unread = new CopyOnWriteArrayList<>();
        final List<Boolean> connectFailed = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onSysInfo(SysInfoData data) {
            tips.add(data.tip);
        }

        @Subscribe
        public void onUnread(TotalUnReadData data) {
            unread.add(data.unread);
        }

        @Subscribe
        public void onConnectStatus(ConnectStatusEvent event) {
            // Each status event adds its flag, so the list's size counts status posts and a true
            // entry marks a reported failure.
            connectFailed.add(event.connectFailed);
        }
    }

    private StubServer server;
    private ServiceSocketEndpoints socket;
    private XmppEndpoints xmpp;
    private ServiceController<AppService> controller;
    private AppService service;
    private final Posted posted = new Posted();

    @Before
    public void setUp() {
        // The app is pointed at the stub server before the service starts, so its connections go
        // there.
        server = StubServer.start().pointApp();
        socket = server.module(ServiceSocketEndpoints.class);
        xmpp = server.module(XmppEndpoints.class);
        UserCache user = UserCache.getInstance();
        // The user id and token must be set before the service starts, since it signs in as 1001.
        // isPushOn decides whether admin and pubsub chats become notifications.
        user.userid = "1001";
        user.token = "tk1001";
        user.isPushOn = true;
        EventBus.getDefault().register(posted);

        App app = App.getInstance();
        app.startAppService();
        // Confirms startAppService really asked for AppService. The same intent is then fed to the
        // controller, so onStartCommand sees what the app sent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(AppService.class, started).create().startCommand(0, 1);
        service = controller.get();
    }

    @After
    public void tearDown() {
        // The service is destroyed before the server stops, so it shuts down while its endpoints
        // still exist.
        controller.destroy();
        EventBus.getDefault().unregister(posted);
        server.stop();
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 × 50 ms = 10 s, then asserts with the given message. Unlike
        // TestSupport.await it never idles the main looper.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private void awaitConnected() throws InterruptedException {
        // The client counts as connected only when 1001 is signed in on the socket module and
        // online on XMPP.
        await("socket signed in", () -> socket.signedIn().contains("1001"));
        await("xmpp bound", () -> xmpp.onlineUsers().contains("1001"));
    }

    private static XMPPTCPConnection login(String user, String password) throws Exception {
        // imHost must be "host:port". The host serves as both service name and host, and the port
        // is parsed; a value without ':' would throw at im[1].
        String[] im = ApiUrls.imHost.split(":");
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setServiceName(im[0]).setHost(im[0]).setPort(Integer.parseInt(im[1]))
                .setUsernameAndPassword(user, password).build());
        c.connect().login();
        return c;
    }

    private static void chat(XMPPTCPConnection from, String body) throws Exception {
        ChatManager.getInstanceFor(from).createChat("1001@127.0.0.1").sendMessage(body);
    }

    private NotificationManager notifications() {
        return (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void gzipFramesReachHandleSocketMessage() throws Exception {
        awaitConnected();
        // the seeded notices of user 1001 after lastmsgid "0"
        await("notices", () -> posted.tips.size() == 2);
        assertEquals("[Welcome back, You have a new follower]", posted.tips.toString());
        // lastMsgId holds the id of the newest notice, and the same value is saved in SaveCache.
        assertEquals("3", service.lastMsgId);
        assertEquals("3", SaveCache.getLastMsgId(service));

        // A frame that is not gzip comes first. The next notice still arrives and lastMsgId moves
        // to "4", so the bad frame is dropped without breaking the connection.
        socket.sendRaw("not gzip".getBytes(StandardCharsets.UTF_8));
        socket.notice("1001", "Room approved");
        await("later notice", () -> posted.tips.size() == 3);
        assertEquals("Room approved", posted.tips.get(2));
        assertEquals("4", service.lastMsgId);
    }

    @Test
    public void reconnectsThenReportsFailureAfterFiveTries() throws Exception {
        awaitConnected();
        await("notices", () -> posted.tips.size() == 2);
        // Dropping every socket makes the service reconnect. The test waits for two status posts
        // and a fresh sign-in.
        socket.dropAll();
        await("signed in again", () -> posted.connectFailed.size() == 2 && socket.signedIn().contains("1001"));
        // lastMsgId was read back from SaveCache: nothing is sent twice
        Thread.sleep(300);
        // Still two tips after the pause, so the reconnect did not fetch the earlier notices
        // again.
        assertEquals(2, posted.tips.size());

        // Closing the RoomEndpoints module leads the service to post a status with connectFailed
        // true.
        server.module(RoomEndpoints.class).close();
        await("connectFailed", () -> posted.connectFailed.contains(Boolean.TRUE));
    }

    @Test
    public void onCloseReadsLastMsgIdAndStopsWithoutNetworkOrService() throws Exception {
        awaitConnected();
        await("notices", () -> posted.tips.size() == 2);
        // "7" is written straight to SaveCache. onClose with code 1006, remote true and count 0
        // returns true and reloads lastMsgId from the cache.
        SaveCache.saveLastMsgId(service, "7");
        assertTrue(service.connector.onClose(1006, "", true, 0));
        assertEquals("7", service.lastMsgId);

        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and firing onLost on every registered callback clears
        // networkInfo's flags. onClose at count 5 then returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onLost(null);
        }
        assertFalse(service.networkInfo.is4GValied);
        assertFalse(service.connector.onClose(1006, "", true, 5));

        // Even with wifi marked valid, a stopped service given code 1000 with remote false returns
        // false. No failure status is posted.
        service.networkInfo.isWifiValied = true;
        service.isStopped = true;
        assertFalse(service.connector.onClose(1000, "", false, 0));
        assertFalse(posted.connectFailed.contains(Boolean.TRUE));
    }

    @Test
    public void chatMessagesGoByTheirSender() throws Exception {
        awaitConnected();
        // Three extra XMPP clients log in: the admin and pubsub accounts and user 1002, whose
        // password is its token.
        XMPPTCPConnection admin = login("admin", "adminpass");
        XMPPTCPConnection pubsub = login("pubsub", "pubsubpass");
        XMPPTCPConnection other = login("1002", "tk1002");
        try {
            chat(admin, "Maintenance tonight");
            chat(pubsub, "Your anchor is live");
            chat(other, "hello");
            // Only 1002's chat counts as a user message: unread becomes 1 and messageCache holds
            // it under the sender's id. Admin and pubsub chats become notifications 2 and 3.
            await("user message", () -> posted.unread.size() == 1);
            assertEquals(1, (int) posted.unread.get(0));
            assertEquals(1, service.messageCache.get("1002").size());
            await("notices shown", () -> findText(2) != null && findText(3) != null);
            assertEquals("Maintenance tonight", findText(2));
            assertEquals("Your anchor is live", findText(3));

            // push off: admin and pubsub messages are not shown; others still come
            notifications().cancelAll();
            service.userInfo.isPushOn = false;
            chat(admin, "Second notice");
            // The pause gives the admin chat time to be handled. The later "again" message proves
            // the connection still works, so the missing notice 2 is not just lag.
            Thread.sleep(300);
            chat(other, "again");
            await("second user message", () -> posted.unread.size() == 2);
            assertNull(findText(2));

            // signed out: nothing is handled
            service.userInfo = null;
            chat(other, "third");
            xmpp.headline("1001", "system");
            Thread.sleep(300);
            assertEquals(2, posted.unread.size());
            assertTrue(posted.tips.stream().noneMatch("system"::equals));
        } finally {
            admin.disconnect();
            pubsub.disconnect();
            other.disconnect();
        }
    }

    private String findText(int id) {
        // Finds an active notification by id and returns its content text, or null when none is
        // shown.
        for (android.service.notification.StatusBarNotification n : notifications().getActiveNotifications()) {
            if (n.getId() == id) {
                return shadowOf(n.getNotification()).getContentText().toString();
            }
        }
        return null;
    }

    @Test
    public void systemMessageReachesProcessSystemMsg() throws Exception {
        awaitConnected();
        // A headline to 1001 from the XMPP module becomes a SysInfoData tip.
        xmpp.headline("1001", "Server maintenance at 2:00");
        await("system tip", () -> posted.tips.contains("Server maintenance at 2:00"));
    }

    @Test
    public void reconnectionClearsCacheAndCallsOnReconnected() throws Exception {
        awaitConnected();
        XMPPTCPConnection other = login("1002", "tk1002");
        try {
            chat(other, "hello");
            await("cached", () -> service.messageCache.containsKey("1002"));
            // The count is recorded so that any later status post marks the reconnect.
            int statuses = posted.connectFailed.size();
            xmpp.dropAll();
            await("reconnected", () -> posted.connectFailed.size() > statuses);
            // After the reconnect the per-sender message cache is empty and 1001 is online again.
            assertTrue(service.messageCache.isEmpty());
            assertTrue(xmpp.onlineUsers().contains("1001"));
        } finally {
            other.disconnect();
        }
    }
}
