/*
 * Drives the anchor's FullScreenPushActivity against a StubServer. start opens the room through
 * PlayLiveActivity.startFrom and builds RoomService and the activity from the recorded intents. A
 * WebSocketClient joined as viewer Mia (user 8) injects room messages and queues in viewerGot
 * whatever the anchor sends. Helpers read the page by collecting all TextView text under a view,
 * and waitFor and awaitMessage idle the main looper while polling, so work handed to it by network
 * threads can run. The cache set in setUp (user 7, number 1001, nickname Ann, balance 1000) is
 * what the stream URL, room number, PK labels and balances are checked against.
 */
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
import com.bratetix.commonapp.module.room.PlayLiveActivity;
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
    /**
     * Filled from the socket client's own thread and drained on the test thread, hence a blocking
     * queue.
     */
    final BlockingQueue<String> viewerGot = new LinkedBlockingQueue<>();

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        // Read by the room when it opens: usernumber is the room number the viewer joins, and
        // push_video_add becomes the streamer URL.
        UserCache cache = UserCache.getInstance().getCache();
        cache.userid = "7";
        cache.usernumber = "1001";
        cache.nickname = "Ann";
        cache.token = "t7";
        cache.balance = "1000";
        cache.push_video_add = "rtmp://127.0.0.1/live/1001";
    }

    @After
    public void tearDown() throws Exception {
        // Each part is released only if the test created it; tests that close the viewer or
        // destroy the activity themselves set the field to null.
        if (viewer != null) {
            viewer.closeBlocking();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of idling then sleeping 50 ms, about five seconds; the final assertTrue
        // makes a timeout fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Opens the room as the app does: PlayLiveActivity.startFrom; the system creates the service it starts. */
    FullScreenPushActivity start(int roomMode) {
        // A plain activity launches the room; startFrom's service and activity starts are recorded
        // on it rather than run.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PlayLiveActivity.startFrom(home, new Intent().putExtra("room_mode", roomMode));
        // The service is created from the recorded service intent before the activity is built
        // from the recorded activity intent, as the system would do for a started service.
        service = Robolectric.buildService(RoomService.class, shadowOf(home).getNextStartedService()).create();
        controller = Robolectric.buildActivity(FullScreenPushActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // Runs work posted during setup before the test touches the page.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    void joinViewer() throws InterruptedException {
        // Room 1001 is the anchor's usernumber, so the stub server relays this viewer's messages
        // to the anchor and the anchor's to it.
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
        // Fails the test if the socket isn't open within five seconds.
        assertTrue(viewer.connectBlocking(5, TimeUnit.SECONDS));
    }

    @Test
    public void goingLivePushesTheStreamAndShowsTheViewersTheServerAnnounces() throws Exception {
        FullScreenPushActivity activity = start(0);
        AgoraController agora = AgoraController.getInstance(activity);
        // The streamer takes its URL from the user cache and its preview fps from PushParamCache;
        // a delta of 0 demands an exact match.
        assertEquals("rtmp://127.0.0.1/live/1001", agora.getStreamer().url);
        assertEquals(PushParamCache.getCache(activity).push_video_fps, agora.getStreamer().previewFps, 0f);
        activity.findViewById(R.id.tv_ready).performClick();
        assertTrue(agora.getStreamer().streaming);
        // the streamer reports its push open by itself: the room is live
        waitFor(() -> RoomService.getInstance().isConnected() && lines(activity).contains("Live stream connected"));
        // Besides being connected, the service must also report that it is playing.
        assertTrue(RoomService.getInstance().isPlaying());
        joinViewer();
        // One viewer joined, so the count shows 1.
        waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_viewnum)).getText().toString()));
        // counts from ten thousand on show in ten-thousands
        viewer.send("{\"type\":\"ViewNum\",\"viewnum\":\"12345\"}");
        // 12345 is shown as 1.2 ten-thousands, one decimal place followed by w.
        waitFor(() -> "1.2w".equals(((TextView) activity.findViewById(R.id.tv_viewnum)).getText().toString()));
    }

    @Test
    public void systemInfoIsDroppedWhileTheRoomIsNotLive() throws Exception {
        // with no push address the stream never opens: the room is not live
        UserCache.getInstance().getCache().push_video_add = null;
        FullScreenPushActivity activity = start(0);
        activity.findViewById(R.id.tv_ready).performClick();
        waitFor(() -> RoomService.getInstance().isConnected());
        joinViewer();
        // The SYSInfo goes first and a marker message second; once the marker shows, the earlier
        // SYSInfo must already have been handled, so its absence means it was dropped.
        viewer.send("{\"type\":\"SYSInfo\",\"msg\":\"too early\",\"needtip\":\"0\"}");
        viewer.send("{\"type\":\"PublicMsg\",\"fromid\":\"8\",\"fromnickname\":\"Mia\",\"content\":\"marker\"}");
        waitFor(() -> lines(activity).contains("marker"));
        assertTrue(!lines(activity).contains("too early"));
    }

    @Test
    public void anRtcRoomJoinsTheChannelInsteadOfPushing() throws Exception {
        FullScreenPushActivity activity = start(2);
        AgoraController agora = AgoraController.getInstance(activity);
        // Mode 2 joins the channel named by the room number and never starts the push.
        assertTrue(agora.joined);
        assertEquals("1001", agora.channel);
        assertTrue(!agora.getStreamer().streaming);
    }

    /** The texts of the room's message list. */
    static String lines(FullScreenPushActivity activity) {
        // Flattens the message list's text depth-first, one piece per line, so contains checks
        // match text anywhere in it.
        StringBuilder out = new StringBuilder();
        collect(activity.findViewById(R.id.roomMsgRL), out);
        return out.toString();
    }

    static void collect(android.view.View view, StringBuilder out) {
        // TextView subclasses count too; other leaf views add nothing.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append("\n");
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Posts a form to the stub server, as another member of the room would. */
    String post(String path, String form) throws Exception {
        // Posts straight to the stub's HTTP base URL, bypassing the app, and returns the whole
        // body decoded as UTF-8; an error status makes getInputStream throw, which fails the test.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Starts a mode 0 room, pushes and goes live (the streamer says its stream is open). */
    FullScreenPushActivity goLive() throws Exception {
        FullScreenPushActivity activity = start(0);
        activity.findViewById(R.id.tv_ready).performClick();
        waitFor(() -> RoomService.getInstance().isConnected());
        joinViewer();
        // The viewer's join line proves both that the socket reached the room and that the
        // anchor's list is updating.
        waitFor(() -> lines(activity).contains("Mia entered the room"));
        return activity;
    }

    @Test
    public void roomMessagesFromAViewerShowWhereTheirCallbacksPutThem() throws Exception {
        FullScreenPushActivity activity = goLive();
        viewer.send("{\"type\":\"PublicMsg\",\"fromid\":\"8\",\"fromnickname\":\"Mia\",\"content\":\"hi\"}");
        // A gift from Mia to user 7, the anchor: toyue becomes the anchor's balance and topoint
        // the points shown.
        viewer.send("{\"type\":\"SGGInfo\",\"fromid\":\"8\",\"fromnickname\":\"Mia\",\"fromyue\":\"480\",\"toid\":\"7\","
                + "\"toyue\":\"1200\",\"topoint\":\"50\",\"giftid\":\"3\",\"giftnum\":\"2\",\"giftname\":\"Rose\"}");
        viewer.send("{\"type\":\"RichTxtInfo\",\"msg\":\"rich line\"}");
        viewer.send("{\"type\":\"AlertInfo\",\"msg\":\"alert line\"}");
        viewer.send("{\"type\":\"AddAdmin\",\"userid\":\"8\"}");
        // After AddAdmin for user 8, Mia's messages carry the [admin] prefix.
        viewer.send("{\"type\":\"PublicMsg\",\"fromid\":\"8\",\"fromnickname\":\"Mia\",\"content\":\"as admin\"}");
        viewer.send("{\"type\":\"SYSInfo\",\"msg\":\"system says\",\"needtip\":\"0\"}");
        // The SYSInfo is sent last, so once it shows, every earlier message has been handled.
        waitFor(() -> lines(activity).contains("system says"));
        String shown = lines(activity);
        assertTrue(shown, shown.contains("Live stream connected") && shown.contains("Mia: hi") && shown.contains("Mia sent 2 x Rose")
                && shown.contains("rich line") && shown.contains("alert line") && shown.contains("[admin] Mia: as admin"));
        assertEquals("1200", UserCache.getInstance().getCache().balance);
        assertEquals("50", ((TextView) activity.findViewById(R.id.tv_point)).getText().toString());

        // a red pack the viewer sends through the server; the anchor taps it and grabs part of it
        post("room/redpack/send", "roomnumber=1001&userid=8&nickname=Mia&amount=100&num=2");
        waitFor(() -> lines(activity).contains("Mia sent a red pack"));
        // The red pack views sit inside the first child of redpackFL; the first pack is tapped.
        android.view.ViewGroup packs = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.redpackFL)).getChildAt(0);
        packs.getChildAt(0).performClick();
        // Dialog text is read by collecting over the dialog window's decor view, since it isn't
        // part of the activity's layout.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && lines(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You got 50"));
        // live, system info asking for a tip shows in a dialog
        viewer.send("{\"type\":\"SYSInfo\",\"msg\":\"please read\",\"needtip\":\"1\"}");
        // While the room is live, a SYSInfo with needtip 1 is shown in a dialog.
        waitFor(() -> shownDialog() != null && lines(shownDialog().getWindow().getDecorView()).contains("please read"));

        viewer.closeBlocking();
        // Nulling viewer keeps tearDown from closing it a second time.
        viewer = null;
        waitFor(() -> lines(activity).contains("Mia left the room"));
        // With the only viewer gone, the count falls back to 0.
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_viewnum)).getText().toString());
    }

    /**
     * Overload for any view; calls with a looked-up View resolve here, calls with the activity to
     * the list-only version.
     */
    static String lines(android.view.View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** Idles the main looper until a message of the type arrives in the queue; returns it. */
    static String awaitMessage(BlockingQueue<String> queue, String type) throws InterruptedException {
        // Messages of other types are taken off the queue and dropped, so a later awaitMessage
        // can't see them; up to 100 polls of 50 ms each.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String m = queue.poll(50, TimeUnit.MILLISECONDS);
            if (m != null && m.contains("\"type\":\"" + type + "\"")) {
                return m;
            }
        }
        throw new AssertionError("no " + type);
    }

    static android.app.Dialog shownDialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Null when there is no dialog or the latest one was dismissed, so waitFor conditions
        // check for null first.
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void aPkWithAFriendAnchorRunsFromInviteToOver() throws Exception {
        FullScreenPushActivity activity = goLive();
        BlockingQueue<String> otherGot = new LinkedBlockingQueue<>();
        // A second anchor, Leo, in room 2002; what it receives is queued in otherGot.
        WebSocketClient other = new WebSocketClient(URI.create(server.module(RoomEndpoints.class).socketUrl()
                + "?roomnumber=2002&userid=9&nickname=Leo&role=anchor")) {
            public void onOpen(ServerHandshake h) {
            }

            public void onMessage(String m) {
                otherGot.add(m);
            }

            public void onClose(int c, String r, boolean remote) {
            }

            public void onError(Exception e) {
            }
        };
        assertTrue(other.connectBlocking(5, TimeUnit.SECONDS));
        // the PK icon lists the live anchors; a tap on one invites it
        activity.findViewById(R.id.iv_bottom_pk).performClick();
        waitFor(() -> shownDialog() != null && lines(shownDialog().getWindow().getDecorView()).contains("Leo (2002)"));
        // The first child of the dialog's content is the anchor list; its first entry is Leo.
        android.view.ViewGroup list = (android.view.ViewGroup) ((android.view.ViewGroup) shownDialog().findViewById(android.R.id.content)).getChildAt(0);
        list.getChildAt(0).performClick();
        // The first thing the other anchor receives must be the invitation naming room 1001.
        String apply = otherGot.poll(5, TimeUnit.SECONDS);
        assertTrue(apply, apply.contains("PKApplyInfo") && apply.contains("1001"));
        // the other anchor accepts: both rooms start the PK
        post("pk/accept", "roomnumber=2002&other=1001");
        AgoraController agora = AgoraController.getInstance(activity);
        // The PK channel joins both room numbers around "pk": 1001 + "pk" + 2002 gives
        // "1001pk2002".
        waitFor(() -> "1001pk2002".equals(agora.channel) && agora.joined);
        viewer.send("{\"type\":\"PKValueInfo\",\"from\":\"10\",\"to\":\"20\"}");
        // This room's side shows the anchor's nickname with the from value, so from 10 reads "Ann
        // 10".
        waitFor(() -> lines(activity.findViewById(R.id.pkValueView)).contains("Ann 10"));
        viewer.send("{\"type\":\"PKEndInfo\",\"from\":\"1001\",\"to\":\"2002\",\"winner\":\"1001\",\"fromvalue\":\"30\",\"tovalue\":\"20\",\"time\":\"60\"}");
        // The winner 1001 is this room, so its value 30 shows with WIN.
        waitFor(() -> lines(activity.findViewById(R.id.pkValueView)).contains("30 WIN"));
        viewer.send("{\"type\":\"PkOverInfo\"}");
        awaitMessage(viewerGot, "EndPk");
        // PkOverInfo makes the anchor send EndPk, leave the channel and hide the PK values.
        waitFor(() -> !agora.joined && activity.findViewById(R.id.pkValueView).getVisibility() != android.view.View.VISIBLE);
        // a later invite is refused from its dialog; the refusal goes to the room
        viewer.send("{\"type\":\"PKApplyInfo\",\"from\":\"2002\",\"time\":\"300\"}");
        waitFor(() -> shownDialog() != null && shownDialog().findViewById(R.id.tv_apply_refuse) != null);
        shownDialog().findViewById(R.id.tv_apply_refuse).performClick();
        // Refusing an invitation sends RefusePkApply naming the inviting room 2002.
        assertTrue(awaitMessage(viewerGot, "RefusePkApply").contains("2002"));
        other.closeBlocking();
    }

    @Test
    public void aPkResultWithNoWinnerStillRunsItsResultTimeToTheEnd() throws Exception {
        FullScreenPushActivity activity = goLive();
        // Equal values and no winner field; the result time is one second.
        viewer.send("{\"type\":\"PKEndInfo\",\"from\":\"1001\",\"to\":\"2002\",\"fromvalue\":\"20\",\"tovalue\":\"20\",\"time\":\"1\"}");
        waitFor(() -> lines(activity.findViewById(R.id.pkValueView)).contains("20"));
        // idleFor advances the looper clock two seconds, past the one-second result time, so the
        // delayed end runs and EndPk is sent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        awaitMessage(viewerGot, "EndPk");
    }

    /** Opens the more-function dialog and taps one of its buttons. */
    static void more(FullScreenPushActivity activity, int button) {
        // Assumes the more dialog is showing after the click; shownDialog() returns null otherwise
        // and the lookup fails.
        activity.findViewById(R.id.iv_bottom_more).performClick();
        shownDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAnchorsControlsActOnTheStreamerAndTheRoom() throws Exception {
        FullScreenPushActivity activity = goLive();
        // The test reads the streamer's state fields directly after each control.
        com.ksyun.media.streamer.kit.KSYStreamerJava streamer = AgoraController.getInstance(activity).getStreamer();
        // Each more() call taps one setting: the camera switches away from the front one, the
        // torch turns on, mirroring turns on, and lock sends LockRoom.
        more(activity, R.id.tv_more_camera);
        assertTrue(!streamer.isFrontCamera());
        more(activity, R.id.tv_more_torch);
        assertTrue(streamer.torchOn);
        more(activity, R.id.tv_more_mirror);
        assertTrue(streamer.frontCameraMirror);
        more(activity, R.id.tv_more_lock);
        awaitMessage(viewerGot, "LockRoom");
        // an emoji goes to the room as the anchor's message
        activity.findViewById(R.id.iv_bottom_emoji).performClick();
        // The first child of the emoji dialog's content is the emoji grid; its first emoji is
        // tapped.
        android.view.ViewGroup emojis = (android.view.ViewGroup) ((android.view.ViewGroup) shownDialog().findViewById(android.R.id.content)).getChildAt(0);
        emojis.getChildAt(0).performClick();
        assertTrue(awaitMessage(viewerGot, "PublicMsg").contains("\"msgtype\":\"emoji\""));
        // a red pack sent from the form reaches the room
        more(activity, R.id.tv_more_redpack);
        ((android.widget.EditText) activity.findViewById(R.id.et_hongbao_amount)).setText("100");
        ((android.widget.EditText) activity.findViewById(R.id.et_hongbao_count)).setText("4");
        activity.findViewById(R.id.tv_hongbao_send).performClick();
        // The balance of 1000 less the amount of 100 gives a fromyue of 900 in the HBFInfo
        // message.
        assertTrue(awaitMessage(viewerGot, "HBFInfo").contains("\"fromyue\":\"900\""));
        // the guard list loads and its count shows
        more(activity, R.id.tv_more_guard);
        // Loading the guard list fills in its count, expected here to be 1.
        waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_shouhunum)).getText().toString()));
        // the game icon starts the room's lottery game
        activity.findViewById(R.id.iv_bottom_game).performClick();
        shownDialog().findViewById(R.id.tv_game_lottery).performClick();
        // The lottery view shows at once after the tap, without waiting.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.choujiangView).getVisibility());
    }

    @Test
    public void pauseResumeStreamErrorsAndClosing() throws Exception {
        FullScreenPushActivity activity = goLive();
        com.ksyun.media.streamer.kit.KSYStreamerJava streamer = AgoraController.getInstance(activity).getStreamer();
        controller.pause().stop();
        // Pause and stop freeze the stream on its last frame with preview off and tell the room
        // AnchorStop; start and resume undo all three.
        assertTrue(streamer.paused && !streamer.previewing && streamer.repeatLastFrame);
        awaitMessage(viewerGot, "AnchorStop");
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!streamer.paused && streamer.previewing && !streamer.repeatLastFrame);
        // a connect error stops the push and says it reconnects; a repush starts it again
        streamer.getOnErrorListener().onError(-1006, 0, 0);
        assertTrue(!streamer.streaming && RoomService.getInstance().getLiveState().isPushError());
        assertTrue(lines(activity).contains("Live stream failed, reconnecting"));
        // Posting RepushStatusData on the bus is what restarts the push.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.bratetix.commonapp.module.room.roomconnection.event.RepushStatusData());
        assertTrue(streamer.streaming);
        // closing finishes the page and stops the room service
        activity.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        // Closing also stops RoomService, which Robolectric records as a stopped service.
        assertEquals(RoomService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        controller.pause().stop().destroy();
        controller = null;
        // The streamer is released only once the activity is destroyed; controller is nulled first
        // so tearDown doesn't destroy it again.
        assertTrue(streamer.released);
    }

    @Test
    public void micSeatsLianMaiAndMarryInAnRtcRoom() throws Exception {
        FullScreenPushActivity activity = start(2);
        AgoraController agora = AgoraController.getInstance(activity);
        waitFor(() -> RoomService.getInstance().isConnected());
        joinViewer();
        // a mic taken before any mic status reaches the seats too
        viewer.send("{\"type\":\"MicOn\",\"userid\":\"8\"}");
        viewer.send("{\"type\":\"MicStatusInfo\",\"status\":\"1\",\"users\":[{\"userid\":\"8\",\"nickname\":\"Mia\",\"state\":\"1\"}],"
                + "\"waitusers\":[{\"userid\":\"9\",\"nickname\":\"Leo\"}]}");
        viewer.send("{\"type\":\"MicValueInfo\",\"values\":[\"7\"]}");
        android.view.View seats = activity.findViewById(R.id.dianpingUsersViewFull1v4);
        // MicValueInfo's first value belongs to the first seat, so Mia shows as "Mia 7".
        waitFor(() -> lines(seats).contains("Mia 7"));
        assertEquals("Mic 1", ((TextView) activity.findViewById(R.id.iv_bottom_mic)).getText().toString());
        // the mic icon shows who waits for a mic
        activity.findViewById(R.id.iv_bottom_mic).performClick();
        android.view.View waiting = activity.findViewById(R.id.micWaitUserRL);
        // Tapping the mic icon opens the waiting list, which must show Leo.
        assertTrue(waiting.getVisibility() == android.view.View.VISIBLE && lines(waiting).contains("Leo"));
        viewer.send("{\"type\":\"MicOff\",\"userid\":\"8\"}");
        // MicOff for user 8 sets the first seat's state to -1, read straight from
        // dianPingUserView.
        waitFor(() -> "-1".equals(activity.dianPingUserView.getMicUsers().get(0).state));
        // all mics closed and opened again from the more-function dialog
        more(activity, R.id.tv_more_allmic);
        awaitMessage(viewerGot, "CloseAllMic");
        more(activity, R.id.tv_more_allmic);
        awaitMessage(viewerGot, "OpenAllMic");
        // the marry game: ready keeps the channel, over ends the link
        viewer.send("{\"type\":\"MarryReady\"}");
        viewer.send("{\"type\":\"MarryOver\"}");
        // MarryOver leaves the RTC channel.
        waitFor(() -> !agora.joined);
    }

    @Test
    public void aSwipeSlidesThePanelsAndTheRoomEventsUpdateThePage() throws Exception {
        FullScreenPushActivity activity = goLive();
        android.view.View touch = activity.findViewById(R.id.touchView);
        // All events share the down time t; x moves from 100 to 300 while y shifts only 5, a
        // horizontal drag.
        long t = android.os.SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 200, 505, 0));
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 300, 505, 0));
        // During the drag the panel follows the finger: 300 - 100 = 200.
        assertEquals(200f, activity.findViewById(R.id.anchorRL).getTranslationX(), 0f);
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 30, android.view.MotionEvent.ACTION_UP, 300, 505, 0));
        // After the finger lifts, a one-second idle lets the slide finish at the full width of
        // touchView.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(touch.getWidth(), activity.findViewById(R.id.anchorRL).getTranslationX(), 0f);
        // the room's events reach the page
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.bratetix.commonapp.module.room.extra.DianZanData());
        // One DianZanData adds exactly one heart view.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.heartPL)).getChildCount());
        com.bratetix.commonapp.module.message.TotalUnReadData unread = new com.bratetix.commonapp.module.message.TotalUnReadData();
        unread.unread = 3;
        org.greenrobot.eventbus.EventBus.getDefault().post(unread);
        // The unread total is shown on the more button, so 3 reads "More 3".
        assertEquals("More 3", ((TextView) activity.findViewById(R.id.iv_bottom_more)).getText().toString());
    }

    @Test
    public void aPasswordSetForTheRoomShows() throws Exception {
        FullScreenPushActivity activity = goLive();
        // A changed password is shown in tv_roompwd, and its row becomes visible.
        viewer.send("{\"type\":\"RoomSettingInfo\",\"pwdchanged\":true,\"pwdnew\":\"2468\"}");
        waitFor(() -> "2468".equals(((TextView) activity.findViewById(R.id.tv_roompwd)).getText().toString()));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.roompwdLL).getVisibility());
    }

    @Test
    public void aTeamPkAsksForMoreTimeAndTheAnchorAgrees() throws Exception {
        goLive();
        // A team PK between 1001 and 2002 starts, then 2002 asks for 60 more seconds; agreeing
        // sends TimeAddAnswer with agree "true".
        viewer.send("{\"type\":\"TeamPkStartInfo\",\"left_roomnumber\":\"1001\",\"right_roomnumber\":\"2002\",\"pk_type\":1}");
        viewer.send("{\"type\":\"PKTimeAddApplyInfo\",\"from\":\"2002\",\"time\":\"60\"}");
        waitFor(() -> shownDialog() != null && shownDialog().findViewById(R.id.tv_time_agree) != null);
        shownDialog().findViewById(R.id.tv_time_agree).performClick();
        assertTrue(awaitMessage(viewerGot, "TimeAddAnswer").contains("\"agree\":\"true\""));
    }
}
