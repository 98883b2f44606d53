/*
 * Exercises a viewer's actions on FullScreenPullActivity, opened through
 * FullScreenPullActivityTest.open: sending gifts against the signed-in balance, a guard purchase
 * whose result arrives over EventBus, the more and game dialogs, the anchor card and member lists,
 * and controls that must do nothing for a viewer. setUp saves userid, balance and token into
 * signedIn and then signs in as user 9 with balance 50; tearDown writes all three back before
 * destroying the service and stopping the server. click presses a view inside whichever dialog was
 * shown last, so each click must follow the tap that opened that dialog.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

import static com.bratetix.commonapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.popup.RoomRankDialog;
import com.bratetix.commonapp.module.shop.activity.shouhu.ShouHuBuyResult;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The viewer's actions in the room: gifts, guards, share, mall and games. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPullActionsTest {

    private StubServer server;
    private RoomService service;
    /**
     * Holds userid, balance and token in that order, and tearDown reads them back by the same
     * indexes; token is saved although setUp leaves it alone, because a test changes it.
     */
    private String[] signedIn;

    @Before
    public void setUp() {
        UserCache me = UserCache.getInstance().getCache();
        signedIn = new String[]{me.userid, me.balance, me.token};
        me.userid = "9";
        me.balance = "50";
        server = StubServer.start().pointApp();
        service = Robolectric.buildService(RoomService.class).create().get();
    }

    @After
    public void tearDown() {
        UserCache me = UserCache.getInstance().getCache();
        me.userid = signedIn[0];
        me.balance = signedIn[1];
        me.token = signedIn[2];
        service.onDestroy();
        server.stop();
    }

    /**
     * A dialog must already be showing and contain the id, otherwise getLatestDialog or
     * findViewById yields null and the click throws.
     */
    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void aGiftTooDearIsRefusedByTheServerAndOneWithinTheBalanceIsSent() throws Exception {
        FullScreenPullActivity pull = FullScreenPullActivityTest.open("1001");
        // show(0, 0) opens the gift panel; its list loads asynchronously, so the test waits for
        // the Yacht entry before clicking.
        pull.roomGiftView.show(0, 0);
        await(() -> FullScreenPullActivityTest.textShown(pull.roomGiftView, "Yacht"));
        FullScreenPullActivityTest.findText(pull.roomGiftView, "Yacht").performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server refuses the dear gift, its message becomes the toast, and the shown balance
        // stays at 50.
        assertEquals("balance not enough", ShadowToast.getTextOfLatestToast());
        assertEquals("50", pull.roomGiftView.getBalanceText());

        FullScreenPullActivityTest.findText(pull.roomGiftView, "Rose").performClick();
        // Worked number: Rose is listed as costing 10, so the balance of 50 must fall to 40, and
        // the gift must then appear in the message list.
        await(() -> "40".equals(pull.roomGiftView.getBalanceText()));
        assertTrue(FullScreenPullActivityTest.textShown(pull.roomMsgView, "Rose"));
    }

    @Test
    public void aSentGiftShowsTheSendersNameAndRaisesTheAnchorsPoints() throws Exception {
        // Signs in as 1001 with token tk1001; tearDown restores both.
        UserCache.getInstance().getCache().userid = "1001";
        UserCache.getInstance().getCache().token = "tk1001";
        FullScreenPullActivity pull = FullScreenPullActivityTest.open("1001");
        // The socket must be open before sending, since the gift notice is expected back in the
        // message list with the sender's name.
        await(() -> RoomService.getInstance().isConnected());
        pull.roomGiftView.show(0, 0);
        await(() -> FullScreenPullActivityTest.textShown(pull.roomGiftView, "Rose"));
        FullScreenPullActivityTest.findText(pull.roomGiftView, "Rose").performClick();
        await(() -> FullScreenPullActivityTest.textShown(pull.roomMsgView, "Ann sent 1 x Rose"));
        // After that notice the anchor's point count must read 1210.
        assertEquals("1210", ((TextView) pull.findViewById(R.id.tv_point)).getText().toString());
    }

    @Test
    public void buyingAGuardOpensNoScreenAndTheResultMakesTheViewerAGuard() throws Exception {
        FullScreenPullActivity pull = FullScreenPullActivityTest.open("1002");
        pull.findViewById(R.id.tv_anchor_shouhu).performClick();
        // Tapping the guard button must start no activity at all.
        assertNull(shadowOf(pull).getNextStartedActivity());
        // Posting the result on the default EventBus stands for a completed purchase; isGuard is
        // checked straight after with no looper idle, so the test relies on the screen handling
        // the event while it is posted.
        EventBus.getDefault().post(new ShouHuBuyResult());
        assertTrue(pull.roomInfo.isGuard);
    }

    @Test
    public void theMoreDialogSharesTheRoomAndOpensTheMall() throws Exception {
        FullScreenPullActivity pull = FullScreenPullActivityTest.open("1002");
        pull.findViewById(R.id.iv_bottom_more).performClick();
        click(R.id.tv_more_share);
        // Two dialog taps, share then confirm, start a chooser whose EXTRA_INTENT is the share
        // intent; its text must end with the room number.
        click(R.id.tv_share_ok);
        Intent chooser = shadowOf(pull).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("1002"));

        pull.findViewById(R.id.iv_bottom_more).performClick();
        click(R.id.tv_more_mall);
        View mall = pull.findViewById(R.id.roomProductListView);
        // Each recorded request holds its path at index 1; waiting for the products request means
        // the mall panel has asked for its data before visibility is checked.
        await(() -> server.requests().stream().anyMatch(r -> r[1].contains("room/products")));
        assertEquals(View.VISIBLE, mall.getVisibility());
        // The last request's parameters must carry userid=502, the id the Anchor client in
        // FullScreenPullActivityTest joins as.
        assertTrue(com.bratetix.commonapp.TestSupport.lastParams(server).contains("userid=502"));
    }

    @Test
    public void aGamePickedInTheGameDialogOpensIt() throws Exception {
        FullScreenPullActivity pull = FullScreenPullActivityTest.open("1002");
        pull.findViewById(R.id.iv_bottom_game).performClick();
        // Choosing lottery in the game dialog must show the choujiang view directly.
        click(R.id.tv_game_lottery);
        assertEquals(View.VISIBLE, pull.findViewById(R.id.choujiangView).getVisibility());
    }

    @Test
    public void theAnchorAndTheRoomsCountsOpenTheCardAndTheLists() throws Exception {
        FullScreenPullActivity pull = FullScreenPullActivityTest.open("1002");
        // Tapping the anchor area shows the user card, and the guard count shows the guard list.
        pull.findViewById(R.id.anchorRL).performClick();
        assertEquals(View.VISIBLE, pull.findViewById(R.id.userCardRL).getVisibility());
        pull.findViewById(R.id.shouhuLL).performClick();
        assertEquals(View.VISIBLE, pull.findViewById(R.id.shouhuListView).getVisibility());
    }

    @Test
    public void theTipBoardPointsAndPopularityOpenWhileMuteAndHangUpDoNothingForAViewer() throws Exception {
        FullScreenPullActivity pull = FullScreenPullActivityTest.open("1001");
        pull.findViewById(R.id.iv_fileshare).performClick();
        // The rank dialog must be both created and showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RoomRankDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        View board = pull.findViewById(R.id.h5BoardView);
        // The board is hidden first so the VISIBLE check proves the tap itself showed it.
        board.setVisibility(View.GONE);
        pull.findViewById(R.id.iv_boardshare).performClick();
        assertEquals(View.VISIBLE, board.getVisibility());

        pull.findViewById(R.id.pointLL).performClick();
        // The points tap routes to a screen that is not available, and the AppLog line is the only
        // visible result the test can check.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream()
                .anyMatch(l -> l.msg.startsWith("route USERCONTRIBUTIONACTIVITY -> no screen")));

        // the mixed list is in the layout, so the popularity tap loads the room's top users, not its nobles
        View mix = pull.findViewById(R.id.mixuserListView);
        // Hidden first for the same reason as the board, and the request log then shows the top
        // users list was loaded without any nobles request.
        mix.setVisibility(View.GONE);
        pull.findViewById(R.id.renqiLL).performClick();
        assertEquals(View.VISIBLE, mix.getVisibility());
        await(() -> FullScreenPullActivityTest.textShown(mix, "Mia"));
        assertTrue(server.requests().stream().noneMatch(r -> r[1].contains("room/nobles")));

        await(() -> RoomService.getInstance().isConnected());
        // The request count is taken once the socket is open, so any request from the mute or
        // hang-up taps would raise it.
        int sent = server.requests().size();
        pull.findViewById(R.id.pkMuteView).performClick();
        pull.findViewById(R.id.tv_duankai).performClick();
        // Idling lets any work the taps posted run before the connection and the count are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RoomService.getInstance().isConnected());
        assertEquals(sent, server.requests().size());
    }
}
