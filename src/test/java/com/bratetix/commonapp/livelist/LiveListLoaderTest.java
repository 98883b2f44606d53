/*
 * Exercises LiveListLoader's list requests against the stub server. Each load method sends a
 * request, and the result arrives as an EventBus status event that TestSupport.Posted records.
 * TestSupport.await idles the main looper until that event shows up. Asserts check both the posted
 * list and what was sent, through lastParams or the server's request log. The static paging
 * helpers are checked without the server.
 */
package com.bratetix.commonapp.livelist;

import static com.bratetix.commonapp.TestSupport.await;
import static com.bratetix.commonapp.TestSupport.lastParams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.chatgroup.event.GroupLiveListEvent;
import com.bratetix.commonapp.module.livelist.city.NearLiveStatus;
import com.bratetix.commonapp.module.livelist.gameshow.GameShowListStatus;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.livelist.oto.OtoListStatus;
import com.bratetix.commonapp.module.livelist.tag.TagListStatus;
import com.bratetix.commonapp.module.oto.otonew.OtoNewStatus;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LiveListLoaderTest {

    private StubServer server;
    private LiveListLoader loader;
    private final TestSupport.Posted posted = new TestSupport.Posted();

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        loader = new LiveListLoader(App.getInstance());
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        server.stop();
    }

    @Test
    public void plainPagedList() {
        loader.loadVideoHotList(1, 5);
        // Five items come back for page size 5, none of them audio, and the request carried
        // page=1.
        await(() -> posted.last(HotLiveStatus.class) != null);
        ArrayList<LiveItem> list = posted.last(HotLiveStatus.class).livelist;
        assertEquals(5, list.size());
        for (LiveItem item : list) {
            assertFalse(item.isAudioItem());
        }
        assertTrue(lastParams(server).contains("page=1"));
    }

    @Test
    public void tagListHoldsTheTagsRooms() {
        loader.loadTagList(0, 100, "3");
        await(() -> posted.last(TagListStatus.class) != null);
        TagListStatus status = posted.last(TagListStatus.class);
        assertEquals("3", status.tag);
        // Twenty items come back although 100 were asked for.
        assertEquals(20, status.livelist.size());
    }

    @Test
    public void nearbyListIsNearestFirstAndOnlyForNearbyStatus() {
        loader.loadNearbyList(0, 3, "1", "39.9", "116.4");
        await(() -> posted.last(NearLiveStatus.class) != null);
        ArrayList<LiveItem> list = posted.last(NearLiveStatus.class).livelist;
        assertEquals(3, list.size());
        // The list is nearest first, and only one event, the NearLiveStatus, was posted in all.
        assertEquals("880002", list.get(0).anchor.haoma);
        assertEquals(1, posted.events.size());
    }

    @Test
    public void oneToOneLeavesEmptyFilterOut() {
        loader.loadOneToOneScore5(0, 50);
        await(() -> posted.last(OtoListStatus.class) != null);
        // Nine items come back for 50 asked. The request has score=5 but no fav key, so the empty
        // filter is not sent.
        assertEquals(9, posted.last(OtoListStatus.class).livelist.size());
        assertTrue(lastParams(server).contains("score=5"));
        assertFalse(lastParams(server).contains("fav"));
    }

    @Test
    public void otoNewListAsksForTheNewAnchors() {
        loader.loadOtoNewList(0, 5);
        await(() -> posted.last(OtoNewStatus.class) != null);
        // Element 1 of a recorded request is its path; entry 0 is the first request made.
        assertEquals("v4/onetoone/list/new", server.requests().get(0)[1]);
    }

    @Test
    public void groupListIsStampedWithGroupAndHash() {
        // The hash set before loading is copied into the event's hashCode. Each item is stamped
        // with the group id and the name "Group 2".
        loader.setRequestHash(77);
        loader.loadGroupLiveList(0, 10, "2");
        await(() -> posted.last(GroupLiveListEvent.class) != null);
        GroupLiveListEvent event = posted.last(GroupLiveListEvent.class);
        assertEquals("2", event.groupid);
        assertEquals(77, event.hashCode);
        assertEquals(10, event.livelist.size());
        assertEquals("2", event.livelist.get(0).groupid);
        assertEquals("Group 2", event.livelist.get(0).name);
    }

    @Test
    public void oneResponseGoesToEveryStatusSoFar() {
        loader.setRequestHash(5);
        loader.loadVoiceHotList(0, 10);
        await(() -> posted.last(HotLiveStatus.class) != null);
        // Clearing the events means the HotLiveStatus found next must come from the tag load.
        posted.events.clear();
        loader.loadTagList(0, 10, "7");
        await(() -> posted.last(TagListStatus.class) != null);
        HotLiveStatus hot = posted.last(HotLiveStatus.class);
        assertEquals(5, hot.hashCode);
        // The tag response is posted as a HotLiveStatus too, carrying hash 5 and the very same
        // list object. So one response goes to every status class requested so far.
        assertSame(posted.last(TagListStatus.class).livelist, hot.livelist);
    }

    @Test
    public void gameShowListHasAHeaderBeforeEachCategory() {
        loader.loadGameShowList(0, 2);
        await(() -> posted.last(GameShowListStatus.class) != null);
        ArrayList<LiveItem> list = posted.last(GameShowListStatus.class).livelist;
        // Two items per category plus one header each gives 6. Headers sit at 0 and 3, followed by
        // items of categories 21 and 22.
        assertEquals(6, list.size());
        assertTrue(list.get(0).native_isHead);
        assertEquals("21", list.get(1).native_cate.id);
        assertTrue(list.get(3).native_isHead);
        assertEquals("22", list.get(4).native_cate.id);
    }

    @Test
    public void non200PostsNothing() throws Exception {
        // The route makes the search endpoint answer with a 500 reply.
        server.route("v4/live/list/search", req -> StubServer.reply("500", "busy", null));
        loader.loadLiveSearch(0, 10, "Anchor");
        await(() -> server.requests().size() == 1);
        // After the request is recorded, the sleep and idle give any late post time to land before
        // the list is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.events.isEmpty());
    }

    @Test
    public void badBodyIsReportedAsParseError() {
        // A body that is not JSON makes HttpClientUtil log a parse error, and no status is posted.
        server.route("v4/live/list/search", req -> "<html>");
        loader.loadLiveSearch(0, 10, "Anchor");
        await(() -> ShadowLog.getLogsForTag("HttpClientUtil").stream().anyMatch(l -> l.msg.contains("parse error")));
        assertNull(posted.last(HotLiveStatus.class));
    }

    @Test
    public void pagingHelpers() {
        ArrayList<LiveItem> items = new ArrayList<>();
        // An empty list gives zero pages and is never a full page.
        assertEquals(0, LiveListLoader.pageCountWithOffset(items, 10, 5));
        assertFalse(LiveListLoader.isFullPage(items, 10));
        for (int i = 0; i < 25; i++) {
            items.add(new LiveItem());
        }
        // The numbers fit integer division: 25/10 = 2, and with offset 5, 30/10 = 3. 25 is not a
        // multiple of 10, so the page is not full; 30 is, so it is full with the offset.
        assertEquals(2, LiveListLoader.pageCount(items, 10));
        assertEquals(3, LiveListLoader.pageCountWithOffset(items, 10, 5));
        assertFalse(LiveListLoader.isFullPage(items, 10));
        assertTrue(LiveListLoader.isFullPageWithOffset(items, 10, 5));
    }
}
