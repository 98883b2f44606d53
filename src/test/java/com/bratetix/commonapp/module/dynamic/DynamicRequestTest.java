/*
 * Runs DynamicRequest and CommentRequester against the stub server. TestSupport.Posted collects
 * what they post on EventBus. Each test signs in by token, sends requests from a bare Activity,
 * and polls until the expected event or toast appears. Several tests then ask for a fresh detail
 * to see that the server kept the change. Tokens pick the user: t100 likes and reports, and t300
 * writes a comment.
 */
package com.bratetix.commonapp.module.dynamic;

import static com.bratetix.commonapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bratetix.commonapp.TestSupport;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.comments.AddCommentOK;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequester;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;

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

/** The video post requests against the stub server: likes, comments, detail and report. */
@RunWith(RobolectricTestRunner.class)
public class DynamicRequestTest {

    private StubServer server;
    /**
     * Registered on EventBus in setUp. last(type) returns the most recent posted event of that
     * type.
     */
    private final TestSupport.Posted posted = new TestSupport.Posted();
    private DynamicRequest request;
    private Activity activity;

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        UserCache.getInstance().token = "t100";
        EventBus.getDefault().register(posted);
        request = new DynamicRequest(App.getInstance());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(posted);
        server.stop();
    }

    private DynamicDetailData detail(String id) {
        // Clearing first makes sure last() returns this request's detail, not an older one.
        posted.events.clear();
        request.requestDetail(activity, id);
        await(() -> posted.last(DynamicDetailData.class) != null);
        return posted.last(DynamicDetailData.class);
    }

    @Test
    public void likeAndUnlikeChangeTheNextDetailAndTheAskersLikeState() {
        assertEquals("1", detail("501").dynamic.like_num);
        // Events posted after this carry hash 7, so the like state can be traced back to this
        // requester.
        request.setHashCode(7);
        request.like(activity, "501");
        await(() -> posted.last(CheckLikeData.class) != null);
        assertTrue(posted.last(CheckLikeData.class).islike);
        assertEquals(7, posted.last(CheckLikeData.class).hashCode);
        // One like raises the count from 1 to 2 and marks iszan for this user.
        DynamicDetailData liked = detail("501");
        assertEquals("2", liked.dynamic.like_num);
        assertEquals("1", liked.dynamic.iszan);

        request.unlike(activity, "501");
        await(() -> posted.last(CheckLikeData.class) != null);
        assertFalse(posted.last(CheckLikeData.class).islike);
        assertEquals("1", detail("501").dynamic.like_num);
        // checkLike takes no activity. It still posts a CheckLikeData, which after the unlike says
        // not liked.
        request.checkLike("501");
        await(() -> posted.last(CheckLikeData.class) != null);
        assertFalse(posted.last(CheckLikeData.class).islike);
    }

    @Test
    public void aCommentGoesToTheListOfItsAuthorsKindAndCountsInTheDetail() {
        // The commenting user is t300. The comment is expected in the type_ming_shi list, and the
        // post's comment count goes from 2 to 3.
        UserCache.getInstance().token = "t300";
        CommentRequester comments = new CommentRequester(App.getInstance());
        comments.addComment(activity, "501", "Mind the pitch", null);
        await(() -> posted.last(AddCommentOK.class) != null);
        assertEquals("501", posted.last(AddCommentOK.class).dynamicid);
        assertEquals("3", detail("501").dynamic.comment_num);

        List<List<CommentItem>> pages = new ArrayList<>();
        // The callback receives each loaded page. The new comment is expected first in a page of
        // 2.
        comments.loadComments("501", "type_ming_shi", 1, 20, pages::add);
        await(() -> pages.size() == 1);
        assertEquals(2, pages.get(0).size());
        assertEquals("Mind the pitch", pages.get(0).get(0).content);
    }

    @Test
    public void anEmptyCommentIsRefusedWithTheServersMessage() {
        // A whitespace-only comment is sent anyway. The server refuses it, and its message is
        // shown as a toast.
        new CommentRequester(App.getInstance()).addComment(activity, "501", "  ", null);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The comment is empty", ShadowToast.getTextOfLatestToast());
        assertNull(posted.last(AddCommentOK.class));
        // The count stays at 2, so the refused comment was not stored.
        assertEquals("2", detail("501").dynamic.comment_num);
    }

    @Test
    public void aDeletedPostHasNoDetail() {
        // A deleted post still gets its detail event, with its id kept and no dynamic.
        DynamicDetailData data = detail("999");
        assertEquals("999", data.dynamicid);
        assertNull(data.dynamic);
    }

    @Test
    public void aReportIsRecordedWithItsReason() {
        request.report(activity, "501", "Advertising");
        await(() -> ShadowToast.getLatestToast() != null);
        // The report request is the last one recorded. Its path carries the post id, and its
        // parameters carry the reason.
        String[] last = server.requests().get(server.requests().size() - 1);
        assertEquals("report/post/501", last[1]);
        assertTrue(last[2].contains("reason=Advertising"));
    }
}
