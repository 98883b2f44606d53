/*
 * Drives RoomService under Robolectric, both against a live StubServer socket and by feeding raw
 * JSON straight into dispatch. A Recorder installed as the RoomListener in setUp logs every
 * callback name in calls, and for some callbacks also the payload in got, so tests can check both
 * order and content. waitFor idles the main looper between polls, which is how socket traffic gets
 * to reach the listener during a test. tearDown destroys the service and stops a server only when
 * the test started one.
 */
package com.bratetix.commonapp.module.room.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RoomTopUser;
import com.bratetix.live.entity.WelcomInfo;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.RoomEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RoomServiceTest {

    /** Records what the service calls. */
    static class Recorder implements RoomListener {
        /**
         * Only onPublicMsg, onWelcome and onTopUsers add to got, so an index into got counts just
         * those callbacks; the HBF and red-pack callbacks add to calls alone.
         */
        final List<Object> got = new ArrayList<>();
        final List<String> calls = new ArrayList<>();

        @Override
        public void onPublicMsg(PublicMsg info) {
            calls.add("onPublicMsg");
            got.add(info);
        }

        @Override
        public void onWelcome(WelcomInfo info) {
            calls.add("onWelcome");
            got.add(info);
        }

        @Override
        public void onHbfInfo(HBFInfo info) {
            calls.add("onHbfInfo");
        }

        @Override
        public void onRedPackSent(HBFInfo info) {
            calls.add("onRedPackSent");
        }

        @Override
        public void onTopUsers(ArrayList<RoomTopUser> data) {
            calls.add("onTopUsers");
            got.add(data);
        }
    }

    private StubServer server;
    private RoomService service;
    /**
     * JUnit 4 builds a new test instance per test, so each test starts with empty calls and got.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        // create() runs the service's onCreate, after which the first test expects isRunning to be
        // true.
        service = Robolectric.buildService(RoomService.class).create().get();
        service.setRoomListener(recorder);
    }

    @After
    public void tearDown() {
        service.onDestroy();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Runs at most 100 rounds of idle plus a 50 ms sleep, about 5 seconds, before the final
     * assertTrue fails; the condition is checked before each round, so an already true condition
     * costs no sleep.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void anchorJoinsTheRoomAndExchangesMessagesWithAViewer() throws Exception {
        // The server is started here rather than in setUp, which is why tearDown null-checks it:
        // only this test needs a socket.
        server = StubServer.start();
        String url = server.module(RoomEndpoints.class).socketUrl();
        assertTrue(RoomService.isRunning());
        service.setSocketHost(url);
        service.setRoomNumber("1001");
        service.setUserId("7");
        service.setNickname("anchor");
        // Host, room, user id and nickname are all set before onAnchorReady, and isConnected is
        // then polled rather than asserted once.
        service.onAnchorReady();
        waitFor(service::isConnected);

        BlockingQueue<String> viewerGot = new LinkedBlockingQueue<>();
        // A second, raw client joins the same room 1001 as user 8 with its identity in the query
        // string, so the service sees a new member arrive.
        WebSocketClient viewer = new WebSocketClient(URI.create(url + "?roomnumber=1001&userid=8&nickname=viewer")) {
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
        waitFor(() -> recorder.calls.contains("onWelcome"));
        // The welcome is the first payload recorded, so it sits at index 0; it must name the
        // newcomer, user 8, and a view count of 1.
        WelcomInfo welcome = (WelcomInfo) recorder.got.get(0);
        assertEquals("8", welcome.getUserinfo().getUserid());
        assertEquals("1", welcome.getViewnum());

        viewer.send("{\"type\":\"PublicMsg\",\"fromid\":\"8\",\"content\":\"hello\"}");
        waitFor(() -> recorder.calls.contains("onPublicMsg"));
        // Index 1 holds the chat line because the welcome took index 0.
        assertEquals("hello", ((PublicMsg) recorder.got.get(1)).getContent());
        assertTrue(viewerGot.poll(5, TimeUnit.SECONDS).contains("hello")); // a chat line reaches its sender too

        // The emoji leaves through the service's socket and is read back from the viewer's queue,
        // which checks the outgoing format: a PublicMsg with msgtype emoji and the emoji name.
        service.sendEmoji("smile");
        String sent = viewerGot.poll(5, TimeUnit.SECONDS);
        assertTrue(sent, sent.contains("\"type\":\"PublicMsg\"") && sent.contains("\"msgtype\":\"emoji\"") && sent.contains("smile"));
        viewer.closeBlocking();
    }

    @Test
    public void messagesGoToTheCallbackTheirTypeNames() {
        // dispatch returns true when a message was routed; the type field picks the callback, and
        // calls must list them in the order dispatched.
        assertTrue(service.dispatch("{\"type\":\"HBFInfo\",\"sid\":\"1\"}"));
        assertTrue(service.dispatch("{\"type\":\"RedPackSent\",\"sid\":\"2\"}"));
        assertTrue(service.dispatch("{\"type\":\"TopUsers\",\"list\":[{\"userid\":\"3\"}]}"));
        assertEquals(List.of("onHbfInfo", "onRedPackSent", "onTopUsers"), recorder.calls);
        // onTopUsers is the only callback here that records a payload, so index 0 is the parsed
        // list and its first entry carries userid 3 from the JSON array.
        assertEquals("3", ((ArrayList<RoomTopUser>) recorder.got.get(0)).get(0).userid);
    }

    @Test
    public void unknownOrUnreadableMessagesAreDropped() {
        // An unknown type, text that is not JSON and an object without a type all return false;
        // once the listener is cleared even a valid PublicMsg returns false, and none of these
        // reach the recorder.
        assertFalse(service.dispatch("{\"type\":\"NoSuchType\"}"));
        assertFalse(service.dispatch("not json"));
        assertFalse(service.dispatch("{\"content\":\"no type\"}"));
        service.setRoomListener(null);
        assertFalse(service.dispatch("{\"type\":\"PublicMsg\"}"));
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void actionsWithoutAConnectionAreDroppedAndStopEndsTheInstance() {
        // lockRoom is called with no connection ever opened; the test only needs it to return and
        // leave isConnected false.
        service.lockRoom();
        assertFalse(service.isConnected());
        // onDestroy must clear both the running flag and the instance; tearDown then calls
        // onDestroy a second time.
        service.onDestroy();
        assertFalse(RoomService.isRunning());
        assertNull(RoomService.getInstance());
    }
}
