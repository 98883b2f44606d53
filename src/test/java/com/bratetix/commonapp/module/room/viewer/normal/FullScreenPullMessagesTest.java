/*
 * Robolectric tests that start a stub server and a RoomService, connect a scripted anchor socket
 * to a room, and open the full-screen pull screen for that room. Each test then sends anchor
 * messages as JSON and checks how the screen, the user cache and the event bus react. Every test
 * enters through enter, which waits until the viewer's own WelcomInfo reaches the anchor, so later
 * messages arrive after the viewer has joined. setUp signs in as user 100 "Me", and tearDown
 * restores the four cache fields it saved before closing the socket, the service and the server.
 * Checks poll with await because socket messages are handled asynchronously.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import static com.bratetix.commonapp.TestSupport.await;
import static com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivityTest.open;
import static com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivityTest.textShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.extra.NotifyMicUserData;
import com.bratetix.commonapp.module.room.extra.PkTimeDownData;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import stubserver.RoomEndpoints;
import stubserver.StubServer;

/** Room messages from the anchor's socket as the viewer sees them: gifts, welcomes, admin, game win, pause, pay, PK. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPullMessagesTest {

    private StubServer server;
    private RoomService service;
    private FullScreenPullActivityTest.Anchor anchor;
    /**
     * Holds userid, nickname, balance and usernumber in that order; tearDown restores them by
     * index, so the two orders must match.
     */
    private String[] signedIn;

    @Before
    public void setUp() {
        UserCache me = UserCache.getInstance().getCache();
        signedIn = new String[]{me.userid, me.nickname, me.balance, me.usernumber};
        // Messages that name id 100 are the ones meant for this viewer: AddAdmin, DelAdmin,
        // ZhuChiInfo and the gift whose fromyue becomes the balance.
        me.userid = "100";
        me.nickname = "Me";
        server = StubServer.start().pointApp();
        service = Robolectric.buildService(RoomService.class).create().get();
    }

    @After
    public void tearDown() throws InterruptedException {
        UserCache me = UserCache.getInstance().getCache();
        me.userid = signedIn[0];
        me.nickname = signedIn[1];
        me.balance = signedIn[2];
        me.usernumber = signedIn[3];
        // anchor stays null when a test fails before enter, so there is no socket to close.
        if (anchor != null) {
            anchor.closeBlocking();
        }
        service.onDestroy();
        server.stop();
    }

    private FullScreenPullActivity enter(String room) throws InterruptedException {
        anchor = new FullScreenPullActivityTest.Anchor(server, room);
        // The anchor has five seconds to connect, and it must be in the room before the screen
        // opens, or it could miss the viewer's WelcomInfo.
        assertTrue(anchor.connectBlocking(5, TimeUnit.SECONDS));
        FullScreenPullActivity pull = open(room);
        // Returning only after the join is seen keeps every message a test sends from reaching the
        // screen before it is in the room.
        assertNotNull(anchor.next("WelcomInfo"));
        return pull;
    }

    @Test
    public void giftsWelcomesAdminAndAGameWinShowAsWritten() throws Exception {
        FullScreenPullActivity pull = enter("1001");
        // A luxury gift (islux 1) of 2 roses from Bo is expected in three places: the message
        // list, the gift banner and the luxury queue.
        anchor.send("{\"type\":\"SGGInfo\",\"fromid\":\"300\",\"fromnickname\":\"Bo\",\"toid\":\"501\",\"giftid\":\"7\",\"giftname\":\"Rose\",\"giftnum\":\"2\",\"islux\":\"1\"}");
        // a gift of no count changes the sender's balance but shows nothing
        anchor.send("{\"type\":\"SGGInfo\",\"fromid\":\"100\",\"fromnickname\":\"Me\",\"fromyue\":\"42\",\"toid\":\"501\",\"giftid\":\"8\",\"giftname\":\"Ghost\",\"giftnum\":\"0\"}");
        anchor.send("{\"type\":\"WelcomInfo\",\"userinfo\":{\"userid\":\"301\",\"nickname\":\"Cy\"},\"car\":{\"giftid\":\"9\",\"giftname\":\"Car\"}}");
        anchor.send("{\"type\":\"AddAdmin\",\"userid\":\"100\"}");
        // A game win priced 66 is expected to open a dialog that shows the price.
        anchor.send("{\"type\":\"GameWinInfo\",\"giftid\":\"7\",\"giftimg\":\"\",\"giftprice\":\"66\"}");
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(textShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "66"));
        assertTrue(textShown(pull.roomMsgView, "Bo sent 2 x Rose"));
        assertTrue(textShown(pull.findViewById(R.id.showingGiftRL), "Bo x2 Rose"));
        assertFalse(textShown(pull.getWindow().getDecorView(), "Ghost"));
        assertEquals("42", UserCache.getInstance().getCache().balance);
        assertTrue(textShown(pull.roomMsgView, "Cy entered the room"));
        // The queue holds gift 7 from the luxury gift and 9 from the welcome's car, in arrival
        // order; gift 8 had a count of 0 and never joins it.
        assertEquals("[7, 9]", pull.luxGiftView.getQueue().toString());
        // AddAdmin for the viewer's own id turns on self-admin, and the DelAdmin below turns it
        // off again.
        assertTrue(pull.roomMsgView.isSelfAdmin());
        anchor.send("{\"type\":\"DelAdmin\",\"userid\":\"100\"}");
        await(() -> !pull.roomMsgView.isSelfAdmin());
    }

    @Test
    public void theAnchorPausingPaySuccessAndBecomingHost() throws Exception {
        FullScreenPullActivity pull = enter("1002");
        // Playback must have started first, or the assertion that the pause stops it would prove
        // nothing.
        await(pull.playerView::isPlaying);
        View paused = pull.findViewById(R.id.videoPauseView);
        // "0" pauses and "1" resumes; on resume the pause view becomes INVISIBLE, not GONE.
        anchor.send("{\"type\":\"VideoPause\",\"on\":\"0\"}");
        await(() -> paused.getVisibility() == View.VISIBLE);
        assertFalse(pull.playerView.isPlaying());
        anchor.send("{\"type\":\"VideoPause\",\"on\":\"1\"}");
        await(() -> paused.getVisibility() == View.INVISIBLE);

        // pay mode 2 covers the video with the pay cover; paying takes it away
        anchor.send("{\"type\":\"BeginPayInfo\",\"price\":\"30\",\"mode\":\"2\"}");
        // Mode 2 needs both the cover and a dialog, and the dialog must show the price of 30.
        await(() -> pull.coverImageView.getVisibility() == View.VISIBLE && ShadowDialog.getLatestDialog() != null);
        assertTrue(textShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "30"));
        // The success message carries the new balance, 77, which is written into the user cache.
        anchor.send("{\"type\":\"ShowPaySuccessInfo\",\"balance\":\"77\"}");
        await(() -> pull.coverImageView.getVisibility() == View.INVISIBLE);
        assertEquals("77", UserCache.getInstance().getCache().balance);

        // The viewer does not start as host; a ZhuChiInfo naming its own id 100 sets the flag.
        assertFalse(pull.anchor);
        anchor.send("{\"type\":\"ZhuChiInfo\",\"userid\":\"100\",\"nickname\":\"Me\"}");
        await(() -> pull.anchor);
    }

    @Test
    public void aUserMicChangeBeforeAnyMicStatusReachesTheMicViews() throws Exception {
        enter("1002");
        // The recorder is registered only for this test and unregistered in finally, so the event
        // bus does not keep it after a failure.
        TestSupport.Posted posted = new TestSupport.Posted();
        EventBus.getDefault().register(posted);
        try {
            anchor.send("{\"type\":\"UserMic\",\"userid\":\"301\",\"put\":\"1\"}");
            await(() -> posted.last(NotifyMicUserData.class) != null);
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void aPkStaysThroughItsTimeAndEndsWithItsResultTimeOrOver() throws Exception {
        FullScreenPullActivity pull = enter("1002");
        // the viewer never shows the values panel (bound hidden); the values go into it, the PK mute view goes at the end
        View panel = pull.findViewById(R.id.pkValueView);
        View mute = pull.findViewById(R.id.pkMuteView);
        // The PK runs between rooms 1002 and 1001 for 300; the values are 4321 and 1234, and 1002
        // wins.
        anchor.send("{\"type\":\"PKStartInfo\",\"from\":\"1002\",\"to\":\"1001\",\"time\":\"300\"}");
        anchor.send("{\"type\":\"PKValueInfo\",\"from\":\"4321\",\"to\":\"1234\",\"usersfrom\":[],\"usersto\":[]}");
        anchor.send("{\"type\":\"PKEndInfo\",\"winner\":\"1002\"}");
        await(() -> textShown(panel, "4321"));
        // A start-time tick must leave the panel GONE and the mute view visible; only an isEndTime
        // tick hides the mute view.
        PkTimeDownData tick = new PkTimeDownData();
        tick.isStartTime = true;
        // the panel's countdown posts these; only the end of the result time closes it
        EventBus.getDefault().post(tick);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, mute.getVisibility());
        PkTimeDownData end = new PkTimeDownData();
        end.isEndTime = true;
        EventBus.getDefault().post(end);
        await(() -> mute.getVisibility() == View.INVISIBLE);

        // A non-empty game_url makes it visible when PkOverInfo clears it to "".
        pull.roomInfo.game_url = "game";
        anchor.send("{\"type\":\"PKEndInfo\",\"winner\":\"1001\"}");
        anchor.send("{\"type\":\"PkOverInfo\"}");
        await(() -> "".equals(pull.roomInfo.game_url));
    }

    @Test
    public void theTeamPkAndTheMarryBeingOverRestartThePullAndTheViewerReportsIt() throws Exception {
        // A known usernumber lets the notice the viewer sends to the server be recognised below.
        UserCache.getInstance().getCache().usernumber = "88100";
        FullScreenPullActivity pull = enter("1002");
        // The player exposes stopped and dataSource fields, which show a stop and a new prepare.
        com.ksyun.media.player.KSYMediaPlayer player = pull.playerView.getMediaPlayer();
        await(player::isPlaying);
        // a restart stops the player, prepares the pull url again, and it plays
        anchor.send("{\"type\":\"MarryOver\"}");
        // Stopped and playing again together mark one full restart, prepared with the room's rtmp
        // url.
        await(() -> player.stopped && player.isPlaying());
        assertEquals("rtmp://127.0.0.1/live/1002", player.dataSource);

        // stopped is cleared so that the team-PK restart below is detected on its own.
        player.stopped = false;
        anchor.send("{\"type\":\"TeamPkStartInfo\",\"left_roomnumber\":\"1002\",\"right_roomnumber\":\"1001\"}");
        anchor.send("{\"type\":\"TeamPkOver\"}");
        await(() -> player.stopped && player.isPlaying());
        // the viewer's notice is for the server: the room passes it to no member
        RoomEndpoints room = server.module(RoomEndpoints.class);
        // Exactly one message must reach the server, and it must carry the viewer's usernumber
        // 88100.
        await(() -> room.toServer.size() == 1 && room.toServer.get(0).contains("88100"));
        // The 200 ms wait gives the room time to relay the notice if it were going to; the anchor
        // must then have received no TeamPkOver.
        Thread.sleep(200);
        assertTrue(anchor.got.stream().noneMatch(m -> m.contains("TeamPkOver")));
    }
}
