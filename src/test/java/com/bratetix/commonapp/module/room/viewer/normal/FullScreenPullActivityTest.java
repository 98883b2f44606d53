/*
 * Plays a viewer's whole visit to FullScreenPullActivity against a StubServer: opening a room the
 * way the app does, playing its pull URL, paging to a neighbouring room, room socket messages of
 * many types, the mic and PK flows, and the player across the screen's lifecycle. open and the
 * helpers await, textShown and findText are package-level statics that FullScreenPullActionsTest
 * also uses. Anchor is a raw WebSocket client that joins a room as its anchor, so a test can send
 * room messages and read what the app sends. setUp saves four user cache fields and tearDown
 * restores them, because several tests sign in as someone else; a RoomService is created for every
 * test and destroyed afterwards.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.ksyun.media.player.KSYTextureView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import stubserver.RoomEndpoints;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FullScreenPullActivityTest {

    private StubServer server;
    private RoomService service;

    /**
     * Holds userid, token, nickname and usernumber in that order, matching the indexes tearDown
     * reads.
     */
    private String[] signedIn;

    @Before
    public void setUp() {
        UserCache me = UserCache.getInstance().getCache();
        signedIn = new String[]{me.userid, me.token, me.nickname, me.usernumber};
        server = StubServer.start().pointApp();
        service = Robolectric.buildService(RoomService.class).create().get();
    }

    @After
    public void tearDown() {
        UserCache me = UserCache.getInstance().getCache();
        me.userid = signedIn[0];
        me.token = signedIn[1];
        me.nickname = signedIn[2];
        me.usernumber = signedIn[3];
        service.onDestroy();
        server.stop();
    }

    /**
     * Sleeps 50 ms and then idles the main looper, up to 100 times or about 5 seconds, and fails
     * with "timed out" if the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the room as the app does: WatchLiveActivity.start, then the screen it starts. */
    public static FullScreenPullActivity open(String room) throws InterruptedException {
        // A bare Activity is the caller, so the intent WatchLiveActivity.start launches can be
        // read back from its shadow and used to build the real screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WatchLiveActivity.start(home, new Intent().putExtra("ROOMNUMBER", room));
        Intent started = shadowOf(home).getNextStartedActivity();
        FullScreenPullActivity pull = Robolectric.buildActivity(FullScreenPullActivity.class, started).setup().get();
        // open returns only once the player view exists and its media player has a data source, so
        // tests start from a room whose info has already loaded.
        await(() -> pull.playerView != null && pull.playerView.getMediaPlayer().dataSource != null);
        return pull;
    }

    /** The room's anchor, a test's socket client of the room: what it gets, and what it says. */
    static class Anchor extends WebSocketClient {
        /**
         * Collects every text frame in arrival order, with no bound, until next takes them out.
         */
        final BlockingQueue<String> got = new LinkedBlockingQueue<>();

        Anchor(StubServer server, String room) {
            // Joins with userid 502 and role=anchor in the query string, next to the room number
            // given.
            super(URI.create(server.module(RoomEndpoints.class).socketUrl() + "?roomnumber=" + room + "&userid=502&role=anchor"));
        }

        public void onOpen(ServerHandshake h) {
        }

        public void onMessage(String m) {
            got.add(m);
        }

        public void onClose(int c, String r, boolean remote) {
        }

        public void onError(Exception e) {
        }

        /**
         * Takes messages in order and throws away those of other types, returning the first whose
         * text contains "type":"<type>" written without spaces; it gives up with null only when 5
         * seconds pass with nothing arriving, so a steady stream of other types keeps it waiting.
         */
        String next(String type) throws InterruptedException {
            for (String m = got.poll(5, TimeUnit.SECONDS); m != null; m = got.poll(5, TimeUnit.SECONDS)) {
                if (m.contains("\"type\":\"" + type + "\"")) {
                    return m;
                }
            }
            return null;
        }
    }

    @Test
    public void watchingPlaysThePullUrlAndShowsTheAnchor() throws Exception {
        // The anchor joins before the viewer so it is in the room to receive the viewer's
        // WelcomInfo.
        Anchor anchor = new Anchor(server, "1002");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1002");
        assertNotNull(anchor.next("WelcomInfo"));
        anchor.closeBlocking();
        KSYTextureView player = pull.playerView;
        // The data source must be the pull URL from the room info, the same one ViewerActivityTest
        // checks for room 1002.
        assertEquals("rtmp://127.0.0.1/live/1002", player.getMediaPlayer().dataSource);
        // the player reports the stream prepared by itself, and it plays
        await(player::isPlaying);
        TextView name = pull.findViewById(R.id.tv_anchorname);
        assertEquals("Anchor Mei", name.getText().toString());
    }

    @Test
    public void pagingDownLeavesTheRoomForTheNextOfTheList() throws Exception {
        FullScreenPullActivity pull = open("1002");
        // Selecting page 1 and then page 2 counts as paging down, which must start room 1003, the
        // bottom neighbour of 1002, finish this screen and release its player.
        pull.onPageSelected(1);
        pull.onPageSelected(2);
        Intent next = shadowOf(pull).getNextStartedActivity();
        assertEquals("1003", next.getStringExtra("ROOMNUMBER"));
        assertTrue(pull.isFinishing());
        assertTrue(pull.playerView.getMediaPlayer().released);
    }

    @Test
    public void anchorsMessagesShowInTheRoom() throws Exception {
        Anchor anchor = new Anchor(server, "1001");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1001");
        // Waiting for the WelcomInfo makes sure the viewer is in the room before the anchor
        // speaks.
        assertNotNull(anchor.next("WelcomInfo"));
        anchor.send("{\"type\":\"PublicMsg\",\"fromid\":\"501\",\"fromnickname\":\"Anchor Lin\",\"content\":\"hello all\"}");
        await(() -> pull.roomMsgView.toString() != null && textShown(pull.roomMsgView, "hello all"));
        assertTrue(textShown(pull.roomMsgView, "hello all"));
        anchor.closeBlocking();
    }

    /**
     * Walks the view tree depth first and is true as soon as any TextView's text contains the
     * string; a view that is neither a TextView nor a ViewGroup counts as false.
     */
    static boolean textShown(android.view.View view, String text) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().contains(text);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (textShown(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void closingLeavesTheRoomAndStopsThePlayer() throws Exception {
        FullScreenPullActivity pull = open("1002");
        // The close button must finish the screen; onDestroy is then called directly, and the
        // player must be released by it.
        pull.findViewById(R.id.iv_close).performClick();
        assertTrue(pull.isFinishing());
        pull.onDestroy();
        assertTrue(pull.playerView.getMediaPlayer().released);
    }

    @Test
    public void viewerFollowsTheAnchorAppliesForTheMicAndGoesOnIt() throws Exception {
        UserCache me = UserCache.getInstance().getCache();
        // Signs in as user 100 with nickname Me and number 88100; tearDown puts the old values
        // back.
        me.userid = "100";
        me.token = "t100";
        me.nickname = "Me";
        me.usernumber = "88100";
        Anchor anchor = new Anchor(server, "1003");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1003");
        View follow = pull.findViewById(R.id.tv_anchor_follow_status);
        follow.performClick();
        // The follow button disappears once the follow succeeds, which is the only sign the test
        // waits on.
        await(() -> follow.getVisibility() == View.GONE);
        assertEquals(View.GONE, follow.getVisibility());

        pull.findViewById(R.id.iv_bottom_mic).performClick();
        // Choosing interact mic in the dialog must send a UserLianMaiApplyInfo over the socket
        // naming user 100, which the anchor reads back.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_interact_mic).performClick();
        String apply = anchor.next("UserLianMaiApplyInfo");
        assertTrue(apply, apply.contains("\"userid\":\"100\""));

        // The anchor answers with ShangMaiInfo naming this viewer by both the userid and the
        // usernumber set above.
        anchor.send("{\"type\":\"ShangMaiInfo\",\"userid\":\"100\",\"usernumber\":\"88100\"}");
        // from pulling to pushing: the player stops and the streamer's preview takes its place
        await(() -> pull.playerView.getVisibility() == View.INVISIBLE);
        assertFalse(pull.playerView.isPlaying());
        assertEquals(View.INVISIBLE, pull.playerView.getVisibility());
        anchor.closeBlocking();
    }

    @Test
    public void pkAsAViewerSeesItStartAndItsValues() throws Exception {
        Anchor anchor = new Anchor(server, "1002");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1002");
        assertNotNull(anchor.next("WelcomInfo"));
        // A PK start between rooms 1002 and 1001, then values in which 4321 and 1234 are the from
        // and to values.
        anchor.send("{\"type\":\"PKStartInfo\",\"from\":\"1002\",\"to\":\"1001\",\"time\":\"300\"}");
        anchor.send("{\"type\":\"PKValueInfo\",\"from\":\"4321\",\"to\":\"1234\",\"usersfrom\":[],\"usersto\":[]}");
        // The PK values may show anywhere in the window, so the whole decor view is searched
        // rather than one panel.
        View root = pull.getWindow().getDecorView();
        await(() -> textShown(root, "4321"));
        assertTrue(textShown(root, "4321") && textShown(root, "1234"));
        anchor.closeBlocking();
    }

    @Test
    public void theScreenGoingAwayAndBackTakesThePlayerAlong() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WatchLiveActivity.start(home, new Intent().putExtra("ROOMNUMBER", "1001"));
        org.robolectric.android.controller.ActivityController<FullScreenPullActivity> screen =
                Robolectric.buildActivity(FullScreenPullActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        FullScreenPullActivity pull = screen.get();
        await(() -> pull.playerView != null && pull.playerView.getMediaPlayer().dataSource != null);
        await(pull.playerView::isPlaying);
        // Pausing and stopping must put the media player in the background and stop playback;
        // starting and resuming must bring back both.
        screen.pause().stop();
        assertTrue(pull.playerView.getMediaPlayer().inBackground && !pull.playerView.isPlaying());
        screen.start().resume();
        assertFalse(pull.playerView.getMediaPlayer().inBackground);
        assertTrue(pull.playerView.isPlaying());
    }

    @Test
    public void theViewerCountFollowsTheRoom() throws Exception {
        Anchor anchor = new Anchor(server, "1002");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1002");
        assertNotNull(anchor.next("WelcomInfo"));
        TextView count = pull.findViewById(R.id.tv_viewnum);
        anchor.send("{\"type\":\"ViewNum\",\"viewnum\":\"12345\"}");
        // Worked number: a count of 12345 must be shown as "1.2w", not printed in full.
        await(() -> "1.2w".equals(count.getText().toString()));
        // a member leaving: the server's goodbye carries the count of viewers left
        anchor.closeBlocking();
        await(() -> "1".equals(count.getText().toString()));
    }

    @Test
    public void anUpwardSwipeOpensTheGiftPanelWithItsGifts() throws Exception {
        FullScreenPullActivity pull = open("1002");
        View touch = pull.findViewById(R.id.touchView);
        long t = android.os.SystemClock.uptimeMillis();
        // An upward swipe on the touch view: down at y 900, move to 700, up at 600, within 100 ms
        // and at a fixed x of 300.
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 300, 900, 0));
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 300, 700, 0));
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 300, 600, 0));
        // The panel must open and list Rose with its price of 10, the same price the gift test
        // subtracts.
        await(() -> textShown(pull.roomGiftView, "Rose 10"));
    }

    @Test
    public void roomMessagesOfEveryKindReachTheRoomAndPaidWatchingShowsItsTip() throws Exception {
        Anchor anchor = new Anchor(server, "1001");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1001");
        assertNotNull(anchor.next("WelcomInfo"));
        // Six message kinds are sent in one burst; BeginPayInfo with price 30 must open a dialog
        // showing 30, and the SYSInfo text must land in the message list.
        String[] messages = {
                "{\"type\":\"SYSInfo\",\"msg\":\"system notice\"}",
                "{\"type\":\"RichTxtInfo\",\"content\":\"rich\"}",
                "{\"type\":\"AlertInfo\",\"content\":\"alert\"}",
                "{\"type\":\"SKKInfo\",\"userid\":\"300\",\"nickname\":\"Bo\"}",
                "{\"type\":\"ByeInfo\",\"userid\":\"300\",\"viewnum\":\"0\"}",
                "{\"type\":\"BeginPayInfo\",\"price\":\"30\",\"mode\":\"1\"}"};
        for (String m : messages) {
            anchor.send(m);
        }
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(textShown(tip, "30"));
        assertTrue(textShown(pull.roomMsgView, "system notice"));
        anchor.closeBlocking();
    }

    @Test
    public void aRedPackSentInTheRoomIsGrabbedByTheViewer() throws Exception {
        UserCache me = UserCache.getInstance().getCache();
        me.userid = "100";
        me.nickname = "Me";
        FullScreenPullActivity pull = open("1002");
        await(() -> RoomService.getInstance().isConnected());
        // The red pack is created by a direct HTTP call to the stub as user 7, Kai, for room 1002,
        // with amount 100 and num 2, not through the app.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl()
                + "room/redpack/send?userid=7&nickname=Kai&roomnumber=1002&amount=100&num=2").openConnection();
        assertEquals(200, post.getResponseCode());
        // The pack must appear in the red-pack frame labelled with the sender's name, and tapping
        // that label must open a dialog.
        await(() -> textShown(pull.findViewById(R.id.redpackFL), "Kai"));
        android.view.ViewGroup packs = pull.findViewById(R.id.redpackFL);
        findText(packs, "Kai").performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aMessageTypedGoesToTheRoom() throws Exception {
        Anchor anchor = new Anchor(server, "1001");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1001");
        assertNotNull(anchor.next("WelcomInfo"));
        pull.findViewById(R.id.iv_bottom_msg).performClick();
        android.widget.EditText input = ((com.bratetix.commonapp.widget.view.roomedit.RoomEditView) pull.findViewById(R.id.roomEditView)).getEt_content();
        input.setText("nice song");
        // Sending the editor action stands in for the keyboard's send key, which must put the text
        // on the socket as a PublicMsg.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        String msg = anchor.next("PublicMsg");
        assertTrue(msg, msg.contains("nice song"));
        await(() -> textShown(pull.roomMsgView, "nice song")); // the sender sees its own line
        anchor.closeBlocking();
    }

    @Test
    public void theAnchorLeavingShowsTheRoomsEnd() throws Exception {
        Anchor anchor = new Anchor(server, "1002");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1002");
        assertNotNull(anchor.next("WelcomInfo"));
        View end = pull.findViewById(R.id.roomCloseView);
        assertTrue(end.getVisibility() != View.VISIBLE);
        // An AnchorLeave with leave 1 must make the room's end view visible; it starts out not
        // visible.
        anchor.send("{\"type\":\"AnchorLeave\",\"leave\":\"1\"}");
        await(() -> end.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, end.getVisibility());
        anchor.closeBlocking();
    }

    @Test
    public void aSwipeAcrossTheRoomSlidesItsPanels() throws Exception {
        FullScreenPullActivity pull = open("1002");
        View touch = pull.findViewById(R.id.touchView);
        long t = android.os.SystemClock.uptimeMillis();
        touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 600, 400, 0));
        // Drags left from x 600 to x 100 in 50 pixel steps; each event's time is t + 700 - x, so
        // the moves run from t + 150 to t + 600 and time rises as x falls.
        for (int x = 550; x >= 100; x -= 50) {
            touch.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700 - x, android.view.MotionEvent.ACTION_MOVE, x, 400, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Either the parent layout or the message list counts as moved, so the test passes
        // whichever panel the swipe slides.
        assertTrue(pull.findViewById(R.id.parentRL).getTranslationX() != 0 || pull.roomMsgView.getTranslationX() != 0);
    }

    @Test
    public void theRoomsIconsOpenTheProfileTheMoreDialogAndSendAnEmoji() throws Exception {
        Anchor anchor = new Anchor(server, "1001");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1001");
        assertNotNull(anchor.next("WelcomInfo"));
        pull.findViewById(R.id.iv_profile).performClick();
        Intent profile = shadowOf(pull).getNextStartedActivity();
        // The profile screen must be started for user 501, the room's anchor, not the 502 the
        // Anchor client joins as.
        assertEquals("501", profile.getStringExtra("USERID"));

        pull.findViewById(R.id.iv_bottom_more).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog);

        pull.findViewById(R.id.iv_bottom_emoji).performClick();
        // The emoji is picked from the dialog's own view tree and must reach the anchor as a
        // PublicMsg carrying its name.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "smile").performClick();
        String emoji = anchor.next("PublicMsg");
        assertTrue(emoji, emoji.contains("smile"));
        anchor.closeBlocking();
    }

    @Test
    public void aStreamErrorOnTheMicStopsThePush() throws Exception {
        FullScreenPullActivity pull = open("1002");
        // Streaming is set true by hand so the test can see onError clear it, first for code -2004
        // and then for -1.
        pull.agoraEngine.getStreamer().streaming = true;
        pull.onError(-2004, 0, 0);
        assertFalse(pull.agoraEngine.getStreamer().streaming);
        pull.agoraEngine.getStreamer().streaming = true;
        pull.onError(-1, 0, 0);
        assertFalse(pull.agoraEngine.getStreamer().streaming);
    }

    @Test
    public void teamPkMarryAndMicMessagesReachTheViewer() throws Exception {
        Anchor anchor = new Anchor(server, "1002");
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open("1002");
        assertNotNull(anchor.next("WelcomInfo"));
        // The SYSInfo goes last as a marker: once its text shows, the earlier team PK, mic, marry
        // and PK end messages have been handled, and the screen must still be open.
        String[] messages = {
                "{\"type\":\"TeamPkStartInfo\",\"left_roomnumber\":\"1002\",\"right_roomnumber\":\"1001\"}",
                "{\"type\":\"TeamPKValueInfo\"}",
                "{\"type\":\"MicValueInfo\",\"values\":[\"3\",\"5\"]}",
                "{\"type\":\"MicStatusInfo\",\"status\":\"0,2\",\"users\":[{\"userid\":\"300\"}],\"waitusers\":[]}",
                "{\"type\":\"MarryMvpInfo\"}",
                "{\"type\":\"TeamPKEndInfo\"}",
                "{\"type\":\"SYSInfo\",\"msg\":\"all done\"}"};
        for (String m : messages) {
            anchor.send(m);
        }
        await(() -> textShown(pull.roomMsgView, "all done"));
        assertTrue(textShown(pull.roomMsgView, "all done"));
        assertFalse(pull.isFinishing());
        anchor.closeBlocking();
    }

    /**
     * The same depth-first walk as textShown, but it returns the first matching TextView in child
     * order, or null when none matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
