/*
 * Robolectric tests that drive the tag room list screen and the new room list screen against a
 * stub server, which is started fresh for each test. Each test builds its screen through the
 * shared controller field, and tearDown destroys that screen before stopping the server. Touch
 * drags on the pull view act as the pull-up and pull-down gestures, and await waits until the
 * adapter count or the last request parameters match. loadMoreAnsweredAfterARefresh holds back the
 * page 1 answer so that the refresh's page 0 arrives first, then checks where the late rows end
 * up.
 */
package com.bratetix.commonapp.module.taglive;

import static com.bratetix.commonapp.TestSupport.await;
import static com.bratetix.commonapp.TestSupport.lastParams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.livelist.near.NewLiveListStatus;
import com.bratetix.commonapp.module.livelist.tag.TagListStatus;
import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TagLiveScreensTest {

    private StubServer server;
    /**
     * Wildcard type because tests build different activity classes into it; it stays null when a
     * test never builds one.
     */
    private ActivityController<?> controller;

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
    }

    @After
    public void tearDown() {
        // Null when the test failed or returned before building a screen.
        if (controller != null) {
            controller.destroy();
        }
        server.stop();
    }

    /**
     * Sends down, two moves and up at x = 100, all sharing downTime t and spaced 10 ms apart. From
     * 400 to 50, the first move lands at 400 + (50 - 400) / 4 = 312.5, so the gesture goes upward.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The intermediate move makes the view see a gradual drag rather than a single jump from
        // down to up.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) / 4, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void withoutATagTheTagScreenCloses() {
        // An intent without a "TAG" extra makes the screen finish during setup.
        controller = Robolectric.buildActivity(TagLiveActvity.class, new Intent()).setup();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void tagScreenListsTheTagsRoomsAndEntersATappedOne() {
        TagItem tag = new TagItem();
        tag.id = "3";
        tag.name = "Singing";
        Intent intent = new Intent().putExtra("TAG", tag).putExtra("MODE", 1);
        TagLiveActvity activity = (TagLiveActvity) (controller = Robolectric.buildActivity(TagLiveActvity.class, intent).setup()).get();
        assertEquals("Singing", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        ListView list = activity.findViewById(R.id.rv_list);
        // The tag list's first request asks for page 0, and its answer fills 20 rows.
        await(() -> list.getAdapter().getCount() == 20);
        assertTrue(lastParams(server).contains("page=0"));

        LiveItem first = (LiveItem) list.getAdapter().getItem(0);
        // A null view with position 0 and id 0 is enough to fire the list's item click listener.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.bratetix.commonapp.module.room.viewer.normal.FullScreenPullActivity", started.getComponent().getClassName());
        // The room number passed to the room screen is the tapped row's anchor haoma.
        assertEquals(first.anchor.haoma, started.getStringExtra("ROOMNUMBER"));

        activity.findViewById(R.id.tv_title).performClick();
        assertEquals(0, list.getFirstVisiblePosition());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newScreenLoadsMoreOnPullUpAndRefreshesOnPullDown() {
        NewLiveActvity activity = (NewLiveActvity) (controller = Robolectric.buildActivity(NewLiveActvity.class).setup()).get();
        ListView list = activity.findViewById(R.id.rv_list);
        View pull = activity.findViewById(R.id.pullView);
        // The new list's first page holds 100 rooms.
        await(() -> list.getAdapter().getCount() == 100);

        // Idling the main looper lets the selection lay out, so the pull view sees the list at its
        // last row before the upward drag.
        list.setSelection(99);
        shadowOf(Looper.getMainLooper()).idle();
        drag(pull, 400, 50);
        // 104 rows: the first 100, plus 4 appended from the page 1 answer.
        await(() -> list.getAdapter().getCount() == 104);
        assertTrue(lastParams(server).contains("page=1"));

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The downward drag from the top refreshes: it asks for page 0 again and the count returns
        // to 100.
        drag(pull, 50, 400);
        await(() -> lastParams(server).contains("page=0") && list.getAdapter().getCount() == 100);
    }

    /** The server holds page 1 of the list until the refresh's page 0 is answered. */
    private void loadMoreAnsweredAfterARefresh(Class<? extends Activity> screen, Intent intent, String route,
                                               StubServer.Endpoint lives, Class<?> answer) {
        // Held at 1 while the page 1 answer must wait; counting it down releases the waiting
        // handler.
        CountDownLatch more = new CountDownLatch(1);
        server.route(route, req -> {
            // the server answers under its lock: waiting on it lets the refresh be answered first
            while ("1".equals(req.param("page")) && more.getCount() > 0) {
                // Object.wait releases the server's monitor, so the page 0 request can be answered
                // while this one loops. The 20 ms timeout makes the loop recheck the latch.
                server.wait(20);
            }
            return lives.handle(req);
        });
        // Registered before the screen is built, so the answer to the first page is among the
        // recorded events.
        TestSupport.Posted posted = new TestSupport.Posted();
        EventBus.getDefault().register(posted);
        try {
            Activity activity = (controller = Robolectric.buildActivity(screen, intent).setup()).get();
            ListView list = activity.findViewById(R.id.rv_list);
            View pull = activity.findViewById(R.id.pullView);
            await(() -> list.getAdapter().getCount() == 100);
            list.setSelection(99);
            shadowOf(Looper.getMainLooper()).idle();
            drag(pull, 400, 50);
            list.setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
            drag(pull, 50, 400);
            // Two answers means the first page and the refresh are in, while the held page 1 is
            // still outstanding. Only then is page 1 released, and its answer is the third event.
            await(() -> posted.events.stream().filter(answer::isInstance).count() == 2);
            more.countDown();
            await(() -> posted.events.stream().filter(answer::isInstance).count() == 3);
            // 100 refreshed rows plus the 4 late rows appended after them gives 104.
            assertEquals(104, list.getAdapter().getCount());
        } finally {
            // Counting down again here ends the handler's loop even when an assertion above
            // failed.
            more.countDown();
            // Unregistering stops the recorder from collecting events in later tests.
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void aLoadMoreAnsweredAfterARefreshGoesAfterTheFirstPage() {
        // The original endpoint is kept so the wrapping handlers can delegate to it.
        StubServer.Endpoint lives = server.routeOf("v4/chatGroup/list");
        loadMoreAnsweredAfterARefresh(NewLiveActvity.class, new Intent(), "v4/chatGroup/list", lives, NewLiveListStatus.class);
        // Destroys the first screen here, because the second call overwrites the controller field
        // and tearDown only destroys that one.
        controller.destroy();
        // a tag of 104 rooms: the tag's list answers with the new list's rooms
        TagItem tag = new TagItem();
        tag.id = "7";
        tag.name = "Dance";
        // The route ends in the tag id "7", and it is served by the same endpoint as the new list.
        loadMoreAnsweredAfterARefresh(TagLiveActvity.class, new Intent().putExtra("TAG", tag),
                "v4/live/list/anchor-tag/7", lives, TagListStatus.class);
    }
}
