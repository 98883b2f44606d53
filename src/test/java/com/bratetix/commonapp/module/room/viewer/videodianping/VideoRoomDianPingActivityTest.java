/*
 * Robolectric tests for the video review screen, which is opened with a room number, post id,
 * video path and cover as intent extras. The screen loads the post detail and comments from the
 * stub server, plays the video through the KSY player and connects to the room through
 * RoomService. setUp signs in as user 100 / 88100 "Me" with a token, starts the service and
 * registers a Posted recorder on the event bus; tearDown undoes each step. Helpers search the view
 * tree for exact text, read views by id, and match log lines under the AppLog tag where routes
 * with no screen are recorded. They also read ViewerActivity's roomInfo by reflection to learn
 * when the room info has arrived. The tests cover liking and commenting, follow, navigation and
 * report, paging to the next post, the drag that resizes the comment panel, the player's
 * lifecycle, event handling and the start-up path through WatchLiveActivity.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import static com.bratetix.commonapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.CheckLikeData;
import com.bratetix.commonapp.module.dynamic.DynamicDetailData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.widget.view.user.FollowView;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoRoomDianPingActivityTest {

    private StubServer server;
    private RoomService service;
    /**
     * One recorder serves each test; tests clear its events between steps, so last() then sees
     * only what the next action posted.
     */
    private final TestSupport.Posted posted = new TestSupport.Posted();
    private ActivityController<VideoRoomDianPingActivity> controller;
    private VideoRoomDianPingActivity room;

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        UserCache cache = UserCache.getInstance();
        cache.token = "t100";
        cache.userid = "100";
        cache.usernumber = "88100";
        cache.nickname = "Me";
        cache.mingjia = null;
        service = Robolectric.buildService(RoomService.class).create().get();
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        // room is set whenever controller is, and the isDestroyed check skips activities that a
        // test already destroyed, such as the paging test's first screen.
        if (controller != null && !room.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        service.onDestroy();
        server.stop();
    }

    /** Opens post 501 of anchor Mei (room 1002) as the list does, and waits for its detail and comments. */
    private VideoRoomDianPingActivity open() {
        Intent intent = new Intent()
                .putExtra("ROOMNUMBER", "1002")
                .putExtra("DYNAMICID", "501")
                .putExtra("VIDEOPATH", "video/501.mp4")
                .putExtra("VIDEOCOVER", "/img/cover501.jpg");
        controller = Robolectric.buildActivity(VideoRoomDianPingActivity.class, intent).setup();
        room = controller.get();
        // Waiting for both the post text and the comment "Me: Lovely voice" ensures the detail and
        // the comment list have both loaded before any test step runs.
        await(() -> text(R.id.tv_content).length() > 0 && shows(room.findViewById(R.id.cb_fragment), "Me: Lovely voice"));
        return room;
    }

    /** The room's info arrived (ViewerActivity keeps it in a protected field). */
    private boolean roomLoaded() {
        try {
            // The field is looked up on ViewerActivity because getDeclaredField does not search
            // superclasses, and the screen inherits roomInfo from there.
            java.lang.reflect.Field field = com.bratetix.commonapp.module.room.viewer.ViewerActivity.class.getDeclaredField("roomInfo");
            field.setAccessible(true);
            return field.get(room) != null;
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an AssertionError, so the test fails at once instead of
            // waiting on await.
            throw new AssertionError(e);
        }
    }

    private String text(int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private KSYMediaPlayer player() {
        return ((KSYTextureView) room.findViewById(R.id.vv_live)).getMediaPlayer();
    }

    /**
     * Searches depth-first and needs the whole text to match, not a substring.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean logged(String line) {
        // A prefix match lets a route line count even when more text follows it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.startsWith(line)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits for the like-state check that opening the screen triggers, then clears the recorder so
     * later reads see only new events.
     */
    private void likeState() {
        await(() -> posted.last(CheckLikeData.class) != null);
        posted.events.clear();
    }

    @Test
    public void openingPlaysTheVideoAndShowsTheAnchorPostTagsAndComments() {
        open();
        assertEquals("video/501.mp4", player().dataSource);
        assertEquals("My first cover song, please review", text(R.id.tv_content));
        assertEquals("Anchor Mei", text(R.id.tv_nick));
        assertEquals("1", text(R.id.tv_like_num));
        assertEquals("2", text(R.id.tv_comment_num));
        assertFalse(((FollowView) room.findViewById(R.id.followView)).getIsFollow());
        assertEquals("1002", text(R.id.tv_roomnumber));
        assertTrue(shows(room.findViewById(R.id.tagView), "名师点评"));
        await(() -> shows(room.findViewById(R.id.cb_fragment), "Bo: Breathe before the chorus"));
        await(service::isConnected);

        // the player reports the video prepared by itself, and it plays
        assertTrue(player().isPlaying());
        // Advancing the main looper by 600 ms lets the delayed hiding of the cover run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(View.GONE, room.findViewById(R.id.iv_cover).getVisibility());
        await(() -> ((android.widget.ImageView) room.findViewById(R.id.iv_screenbg)).getDrawable() != null);
    }

    @Test
    public void likeUnlikeLikersAndAPublishedCommentShows() {
        open();
        likeState();
        // The first click likes the post and raises the count from 1 to 2; the second click
        // unlikes it back to 1.
        room.findViewById(R.id.iv_like).performClick();
        await(() -> posted.last(DynamicDetailData.class) != null);
        assertEquals("2", posted.last(DynamicDetailData.class).dynamic.like_num);
        assertEquals("2", text(R.id.tv_like_num));
        posted.events.clear();
        room.findViewById(R.id.iv_like).performClick();
        await(() -> posted.last(DynamicDetailData.class) != null);
        assertEquals("1", posted.last(DynamicDetailData.class).dynamic.like_num);

        room.findViewById(R.id.iv_likers).performClick();
        // A route with no registered screen is only logged, so the log line is the proof that the
        // click routed.
        assertTrue(logged("route DYNAMICLIKERSACTIVITY -> no screen"));

        // Opens the comment input, then publishes; the comment is expected in the list, and the
        // input is expected to be empty afterwards.
        room.findViewById(R.id.iv_comment).performClick();
        ((EditText) room.findViewById(R.id.et_comment)).setText("Nice tone");
        room.findViewById(R.id.tv_publish).performClick();
        await(() -> shows(room.findViewById(R.id.cb_fragment), "Me: Nice tone"));
        assertEquals("", text(R.id.et_comment));
    }

    @Test
    public void followAvatarInfoChatShareReportAndClose() {
        open();
        // Follow, avatar and info depend on the anchor from the room info, so the test waits for
        // it to load first.
        await(this::roomLoaded);
        room.findViewById(R.id.followView).performClick();
        await(() -> ((FollowView) room.findViewById(R.id.followView)).getIsFollow());

        room.findViewById(R.id.avatarView).performClick();
        // The avatar and the info area both open the profile of user 502.
        assertEquals("502", shadowOf(room).getNextStartedActivity().getStringExtra("USERID"));
        room.findViewById(R.id.infoLL).performClick();
        assertEquals("502", shadowOf(room).getNextStartedActivity().getStringExtra("USERID"));

        // The click is repeated on every poll until the chat route is logged, so a click made
        // before the screen is ready does not fail the test.
        await(() -> {
            room.findViewById(R.id.iv_private).performClick();
            return logged("route CHATACTIVITY -> no screen");
        });
        room.findViewById(R.id.iv_share).performClick();
        assertTrue(logged("route SHARECHOOSEACTIVITY -> no screen"));

        room.findViewById(R.id.iv_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing the ad reason is expected to show the thank-you toast and dismiss the dialog.
        dialog.findViewById(R.id.tv_report_ad).performClick();
        await(() -> "Reported, thank you".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());

        room.findViewById(R.id.iv_close).performClick();
        assertTrue(room.isFinishing());
    }

    @Test
    public void pagingToTheNextPostStopsThisPlayerAndOpensItsRoom() {
        open();
        // Selecting page 1 and then page 2 is expected to start the screen for post 502 in room
        // 1003.
        room.onPageSelected(1);
        room.onPageSelected(2);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(VideoRoomDianPingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("ROOMNUMBER"));
        assertEquals("502", next.getStringExtra("DYNAMICID"));
        // Leaving the post releases this player and disconnects the service.
        assertTrue(player().released);
        assertFalse(service.isConnected());

        // The old screen is destroyed before the started intent is opened, as the system would do.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(VideoRoomDianPingActivity.class, next).setup();
        room = controller.get();
        await(() -> "video/502.mp4".equals(player().dataSource));
        assertEquals("Second take", text(R.id.tv_content));
    }

    @Test
    public void anUpwardDragGrowsTheCommentPanelAndShrinksTheVideo() {
        open();
        await(this::roomLoaded);
        View touch = room.findViewById(R.id.touchView);
        View panel = room.findViewById(R.id.bottom_userLL);
        int rest = panel.getHeight();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and moves to y 300, an upward drag of 100 px; the panel
        // must grow by exactly 100 and the video area must scale below 1.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 101, 300, 0));
        assertEquals(rest + 100, panel.getLayoutParams().height);
        assertTrue(room.findViewById(R.id.fl_top).getScaleY() < 1f);
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 101, 300, 0));
    }

    @Test
    public void stopPausesResumeRestartsAndDestroyReleasesThePlayer() {
        open();
        // pause and stop pause the player, restart and resume play it again, and destroy releases
        // it.
        controller.pause().stop();
        assertTrue(player().paused);
        controller.restart().resume();
        assertTrue(player().isPlaying());
        controller.pause().stop().destroy();
        assertTrue(player().released);
    }

    @Test
    public void eventHandlersUpdateThePage() {
        open();
        await(() -> "Free".equals(text(R.id.otoStatusView)));
        likeState();
        // A change notice for this post, 501, makes the screen check the like state and fetch the
        // detail again.
        NotifyDynamicData notify = new NotifyDynamicData();
        notify.dynamicId = "501";
        EventBus.getDefault().post(notify);
        await(() -> posted.last(CheckLikeData.class) != null && posted.last(DynamicDetailData.class) != null);

        // A like state carrying another screen's hashCode must be ignored; the next click then
        // still reports islike true, because the screen still counts the post as unliked.
        CheckLikeData foreign = new CheckLikeData();
        foreign.hashCode = room.hashCode() + 1;
        foreign.islike = true;
        EventBus.getDefault().post(foreign);
        posted.events.clear();
        room.findViewById(R.id.iv_like).performClick();
        await(() -> posted.last(CheckLikeData.class) != null);
        assertTrue(posted.last(CheckLikeData.class).islike);

        // A welcome for the viewer's own id writes its balance, 88, to the cache and posts
        // NotifyUserData.
        com.bratetix.live.entity.WelcomInfo welcome = StubServer.GSON.fromJson(
                "{\"userinfo\":{\"userid\":\"100\",\"balance\":\"88\",\"balance2\":\"9\"}}", com.bratetix.live.entity.WelcomInfo.class);
        room.onWelcome(welcome);
        assertEquals("88", UserCache.getInstance().balance);
        assertNotNull(posted.last(NotifyUserData.class));

        // Detail for post 501 with no dynamic means the post is gone, so the screen finishes.
        DynamicDetailData gone = new DynamicDetailData();
        gone.dynamicid = "501";
        EventBus.getDefault().post(gone);
        assertTrue(room.isFinishing());
        assertNull(gone.dynamic);
    }

    @Test
    public void enteringTheRoomConnectsThroughTheServiceTheSystemCreates() {
        // The service from setUp is destroyed, so the only service left is the one that the screen
        // starts.
        service.onDestroy();
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WatchLiveActivity.start(home, new Intent().putExtra("ROOMNUMBER", "1002").putExtra("DYNAMICID", "501").putExtra("VIDEOCOVER", "/img/c.jpg"));
        // the system creates the service that onCreate started before a reply reaches the screen
        controller = Robolectric.buildActivity(VideoRoomDianPingActivity.class, shadowOf(home).getNextStartedActivity()).create();
        room = controller.get();
        service = Robolectric.buildService(RoomService.class, shadowOf(room).getNextStartedService()).create().get();
        controller.start().postCreate(null).resume().visible();
        await(service::isConnected);
    }
}
