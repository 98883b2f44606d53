package com.bratetix.commonapp.module.room.anchor.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bratetix.agora.AgoraController;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.pushvideo.PushParamCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.RoomEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPushActivityTest {

    private StubServer server;
    private ServiceController<RoomService> service;
    private ActivityController<FullScreenPushActivity> controller;
    private WebSocketClient viewer;
    final BlockingQueue<String> viewerGot = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        UserCache cache = UserCache.getInstance().getCache();
        cache.userid = "7";
        cache.usernumber = "1001";
        cache.nickname = "Ann";
        cache.token = "t7";
        cache.balance = "1000";
        cache.push_video_add = "rtmp://127.0.0.1/live/1001";
        service = Robolectric.buildService(RoomService.class).create();
    }

    @After
    public void tearDown() throws Exception {
        if (viewer != null) {
            viewer.closeBlocking();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        service.destroy();
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    FullScreenPushActivity start(int roomMode) {
        Intent intent = new Intent();
        intent.putExtra("room_mode", roomMode);
        controller = Robolectric.buildActivity(FullScreenPushActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    void joinViewer() throws InterruptedException {
        String url = server.module(RoomEndpoints.class).socketUrl() + "?roomnumber=1001&userid=8&nickname=Mia";
        viewer = new WebSocketClient(URI.create(url)) {
            public void onOpen(ServerHandshake h) {
            }

            public void onMessage(String m) {
                viewerGot.add(m);
            }

            public void onClose(int c, String r, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        assertTrue(viewer.connectBlocking(5, TimeUnit.SECONDS));
    }

    @Test
    public void goingLivePushesTheStreamAndShowsTheViewersTheServerAnnounces() throws Exception {
        FullScreenPushActivity activity = start(0);
        AgoraController agora = AgoraController.getInstance(activity);
        assertEquals("rtmp://127.0.0.1/live/1001", agora.getStreamer().url);
        assertEquals(PushParamCache.getCache(activity).push_video_fps, agora.getStreamer().previewFps, 0f);
        activity.findViewById(R.id.tv_ready).performClick();
        assertTrue(agora.getStreamer().streaming);
        waitFor(() -> RoomService.getInstance().isConnected());
        joinViewer();
        waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_viewnum)).getText().toString()));
    }

    @Test
    public void anRtcRoomJoinsTheChannelInsteadOfPushing() throws Exception {
        FullScreenPushActivity activity = start(2);
        AgoraController agora = AgoraController.getInstance(activity);
        assertTrue(agora.joined);
        assertEquals("1001", agora.channel);
        assertTrue(!agora.getStreamer().streaming);
    }
}
