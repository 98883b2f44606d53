/*
 * Robolectric tests for TagListController against a stub server. Each test calls a load method,
 * waits for the matching status event on the event bus, and checks the tag ids, the request
 * parameters and any cached data. A Posted recorder registered in setUp collects those events and
 * is unregistered in tearDown. The post-tag submissions need a live activity; one test checks that
 * the ids are sent joined, and the other routes v4/join/post to a 500 reply and expects a toast.
 */
package com.bratetix.commonapp.module.taglist;

import static com.bratetix.commonapp.TestSupport.await;
import static com.bratetix.commonapp.TestSupport.lastParams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.show.ShowCateCache;
import com.bratetix.commonapp.module.quanzi.AddQuanZiResult;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.taglist.dynamictag.DynamicTagStatus;
import com.bratetix.commonapp.module.taglist.dynamictag.PublishTagStatus;
import com.bratetix.commonapp.module.taglist.gametag.GameShowTagStatus;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.pojo.tag.TagItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TagListControllerTest {

    private StubServer server;
    private TagListController controller;
    private final TestSupport.Posted posted = new TestSupport.Posted();

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        controller = new TagListController(App.getInstance());
        EventBus.getDefault().register(posted);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        server.stop();
    }

    /**
     * Joins the ids with commas, so tags 3, 7 and 9 give "3,7,9", and an empty list gives "".
     */
    private static String ids(List<TagItem> tags) {
        StringBuilder sb = new StringBuilder();
        for (TagItem t : tags) {
            sb.append(sb.length() > 0 ? "," : "").append(t.id);
        }
        return sb.toString();
    }

    @Test
    public void hotTagsArePostedAndCached() {
        // The hash code set here is echoed on the status, as 9, so receivers can tell which
        // request it answers.
        controller.setTagHashCode(9);
        controller.loadHotTags();
        await(() -> posted.last(HotTagStatus.class) != null);
        HotTagStatus status = posted.last(HotTagStatus.class);
        assertEquals("3,7,9", ids(status.tags));
        assertEquals(9, status.hashCode);
        // Without an argument the hot tags are requested under parent 101.
        assertTrue(lastParams(server).contains("parentid=101"));
        // The loaded categories are also written to ShowCateCache's preferences, checked here
        // through the "Singing" name.
        String cached = App.getInstance().getSharedPreferences(ShowCateCache.PREFS, Context.MODE_PRIVATE).getString(ShowCateCache.KEY, "");
        assertTrue(cached.contains("Singing"));
    }

    @Test
    public void variantsSendTheirParameters() {
        controller.loadHotTagsByParent("102");
        await(() -> posted.last(HotTagStatus.class) != null);
        assertEquals("21,22", ids(posted.last(HotTagStatus.class).tags));

        controller.loadPublishTagsByGroup("1");
        await(() -> posted.last(PublishTagStatus.class) != null);
        assertTrue(lastParams(server).contains("groupid=1"));
        assertEquals("41,42", ids(posted.last(PublishTagStatus.class).tags));

        controller.loadDynamicTagsByClass("2");
        await(() -> posted.last(DynamicTagStatus.class) != null);
        assertTrue(lastParams(server).contains("is_rand=1") && lastParams(server).contains("classid=2"));
        assertEquals(2, posted.last(DynamicTagStatus.class).tags.size());

        posted.events.clear();
        // The recorder is cleared first, so this status cannot be confused with the one from
        // loadDynamicTagsByClass; mode 3 must come back along with 4 tags.
        controller.loadDynamicTagsByMode(3);
        await(() -> posted.last(DynamicTagStatus.class) != null);
        assertEquals(3, posted.last(DynamicTagStatus.class).dynamicContentMode);
        assertEquals(4, posted.last(DynamicTagStatus.class).tags.size());
    }

    @Test
    public void aLaterListGoesOnlyToItsOwnStatus() {
        controller.loadHotTags();
        await(() -> posted.last(HotTagStatus.class) != null);
        HotTagStatus hot = posted.last(HotTagStatus.class);
        // After the clear, a null HotTagStatus proves that the second load posted only its own
        // status, and the hot list already received stays 3,7,9.
        posted.events.clear();
        controller.loadGameShowTags();
        await(() -> posted.last(GameShowTagStatus.class) != null);
        assertEquals("21,22", ids(posted.last(GameShowTagStatus.class).tags));
        assertNull(posted.last(HotTagStatus.class));
        assertEquals("3,7,9", ids(hot.tags));
    }

    @Test
    public void emptyGroupSendsNothing() throws Exception {
        // An empty group id must send no request and post no event; the 200 ms sleep and the
        // looper idle give any async request and its callback the time to appear.
        controller.loadDynamicTagsByGroup("");
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().isEmpty());
        assertTrue(posted.events.isEmpty());
    }

    @Test
    public void submittedPostTagsAreSent() {
        WatchLiveActivity activity = Robolectric.buildActivity(WatchLiveActivity.class).setup().get();
        ArrayList<TagItem> tags = new ArrayList<>();
        for (String id : new String[]{"3", "7", "9"}) {
            TagItem t = new TagItem();
            t.id = id;
            tags.add(t);
        }
        controller.submitPostTags(activity, tags);
        await(() -> posted.last(AddQuanZiResult.class) != null);
        assertTrue(posted.last(AddQuanZiResult.class).success);
        assertTrue(lastParams(server).contains("post_cateid=3,7,9"));
    }

    @Test
    public void refusedPostShowsItsMessage() {
        // The overridden route replies with code 500 and the message "closed", which must end as
        // success false and a toast of that message.
        server.route("v4/join/post", req -> StubServer.reply("500", "closed", null));
        WatchLiveActivity activity = Robolectric.buildActivity(WatchLiveActivity.class).setup().get();
        // Even an empty tag list is submitted, and the reply decides the result.
        controller.submitPostTags(activity, new ArrayList<>());
        await(() -> posted.last(AddQuanZiResult.class) != null);
        assertFalse(posted.last(AddQuanZiResult.class).success);
        assertEquals("closed", ShadowToast.getTextOfLatestToast());
    }
}
