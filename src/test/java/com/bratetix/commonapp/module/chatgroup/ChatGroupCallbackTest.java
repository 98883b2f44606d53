/*
 * Checks what ChatGroupManager does when a request fails, and checks the static page helpers. Each
 * test sends manager calls from Host screens against the stub server set up by ChatGroupTestBase.
 * It then waits on Host's counters and toasts, or on the recorded events, and checks which events
 * still arrive and with what payload. The manager keeps one event object per request kind, so a
 * test can read that object's fields directly through the manager.
 */
package com.bratetix.commonapp.module.chatgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.bratetix.commonapp.module.chatgroup.event.ChatGroupInfoEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupHistoryMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.ReportGroupEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

import stubserver.StubServer;

/** The callbacks' error paths, and the page arithmetic. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupCallbackTest extends ChatGroupTestBase {

    @Test
    public void netFailureGoesToLatestBaseActivityCallerOrToTheRequestsActivity() {
        // With the server down before any call, all three requests fail at the network level
        // rather than with a bad response.
        server.stop();
        // Built after host, so it is the most recent screen. Three failures are expected: two are
        // counted on later and one on host. So one of the two calls made with host reports on the
        // newest activity rather than on the screen that made the request.
        Host later = Robolectric.buildActivity(Host.class).setup().get();
        manager.loadSonGroupList(host, "1", "0", "10");
        manager.loadGroupMemberList(later, "1");
        manager.loadApplyNotice(host);
        waitFor(() -> later.net == 2 && host.net == 1);
        // Even on failure, each call is expected to post its event, with its data left null.
        waitFor(() -> events.size() == 3);
        assertNull(manager.sonGroupListEvent.data);
        assertNull(manager.groupMemberListEvent.memberList);
        assertNull(manager.applyNoticeEvent.data);
        assertTrue(events.contains(manager.sonGroupListEvent) && events.contains(manager.groupMemberListEvent)
                && events.contains(manager.applyNoticeEvent));
    }

    @Test
    public void non200ShowsServerMsgAndPostsOnlyWhereTheCodeDoes() {
        // An empty token makes the apply call fail with a server message that is shown as a toast.
        signIn("");
        manager.applyIntoGroup(host, "1");
        // The stub server knows no group 99, so the info event arrives with no data.
        manager.loadGroupInfo(host, "99");
        ChatGroupInfoEvent e = await(ChatGroupInfoEvent.class);
        assertNull(e.data);
        waitFor(() -> host.toasts.size() == 2);
        assertTrue(host.toasts.contains("请先登录"));
        assertTrue(host.toasts.contains("群不存在"));
        // await clears the list when it finds the info event. So this checks only events posted
        // after that point, by which time both toasts have shown.
        assertTrue(events.isEmpty());
    }

    @Test
    public void badBodyShowsParseExceptionAndReportsIt() {
        // A body that is not JSON. Together with the next route, both calls are expected to reach
        // showParseException.
        server.route("v4/chatGroup/report", req -> "<html>");
        server.route("v4/chatGroup/getInfo", req -> StubServer.ok("x"));
        // Clearing first keeps logs from setup out of the error count below.
        ShadowLog.clear();
        manager.reportGroup(host, "1", "spam");
        manager.loadGroupInfo(host, "1");
        waitFor(() -> host.parse == 2);
        assertFalse(events.stream().anyMatch(o -> o instanceof ReportGroupEvent));
        assertNull(await(ChatGroupInfoEvent.class).data);
        // One ERROR log under this tag is expected for each parse failure.
        assertEquals(2, ShadowLog.getLogsForTag("HttpClientUtil").stream().filter(l -> l.type == Log.ERROR).count());
    }

    @Test
    public void historyResetsIsOkAndDataBeforeEachRequest() {
        manager.loadGroupHistoryMsg("1", "0");
        GroupHistoryMsgEvent e = await(GroupHistoryMsgEvent.class);
        assertTrue(e.isOk);
        server.stop();
        // The same event object e is checked straight after the call, before any reply could come
        // back. So the reset of isOk and data has to happen inside loadGroupHistoryMsg itself,
        // before the request goes out.
        manager.loadGroupHistoryMsg("1", "13");
        assertFalse(e.isOk);
        assertNull(e.data);
        assertFalse(await(GroupHistoryMsgEvent.class).isOk);
    }

    @Test
    public void pageCountAndPageFull() {
        ArrayList<GroupMember> list = new ArrayList<>();
        // Empty list plus one: 0 + 1 = 1 gives 0 whole pages of 10, so the page is not full.
        assertEquals(0, ChatGroupManager.pageCount(list, 10, 1));
        assertFalse(ChatGroupManager.isPageFull(list, 10, 1));
        for (int i = 0; i < 19; i++) {
            list.add(new GroupMember());
        }
        // 19 members with page size 10 make 19 / 10 = 1 whole page, with 9 left over, so the page
        // is not full.
        assertEquals(1, ChatGroupManager.pageCount(list, 10));
        assertFalse(ChatGroupManager.isPageFull(list, 10));
        // The extra 1 counts as one more item: 19 + 1 = 20 gives 2 pages and nothing left over, so
        // the page is full.
        assertEquals(2, ChatGroupManager.pageCount(list, 10, 1));
        assertTrue(ChatGroupManager.isPageFull(list, 10, 1));
    }
}
