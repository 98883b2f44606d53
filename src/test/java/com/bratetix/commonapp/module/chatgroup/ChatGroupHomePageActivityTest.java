/*
 * Drives ChatGroupHomePageActivity against the stub server and reads the bound views back by id.
 * open() starts the page with a GROUPID extra and waits until the first load has bound its views.
 * The helpers read text, visibility, the rows of the dynamics list and the server's request log.
 * Route calls to screens that don't exist in this build are only logged, so routed() finds them in
 * the log. Because of that, only real activities show up as started intents. Events posted on
 * EventBus stand in for other screens reporting changes.
 */
package com.bratetix.commonapp.module.chatgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.event.EditGroupDataEvent;
import com.bratetix.commonapp.module.chatgroup.event.InviteMemberResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.KickMemberSuccessEvent;
import com.bratetix.commonapp.module.chatgroup.event.ReportGroupEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.sign.RankSignActivity;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagView;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The group home page loads, binds, reacts to clicks, events and the app bar. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupHomePageActivityTest extends ChatGroupTestBase {

    /**
     * Kept in fields so that close() can destroy whichever page the test opened.
     */
    ActivityController<ChatGroupHomePageActivity> controller;
    ChatGroupHomePageActivity page;

    ChatGroupHomePageActivity open(String groupid) {
        Intent intent = new Intent().putExtra("GROUPID", groupid);
        controller = Robolectric.buildActivity(ChatGroupHomePageActivity.class, intent).setup();
        page = controller.get();
        // && binds tighter than ||. The page counts as loaded once dynamic rows exist, or once the
        // name is bound and the dynamic count reads "0", which covers a group that has no
        // dynamics.
        waitFor(() -> dynamicRows() > 0 || text(R.id.tv_name).length() > 0 && "0".equals(text(R.id.tv_dynamic_num)));
        return page;
    }

    @After
    public void close() {
        // Null when a test built no page through open or by hand.
        if (controller != null) {
            controller.destroy();
        }
    }

    String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    int visibility(int id) {
        return page.findViewById(id).getVisibility();
    }

    int dynamicRows() {
        ListView list = page.findViewById(R.id.rv_list_dy);
        // The adapter's count includes the list's header views, so they are subtracted. Before any
        // adapter is set, the count is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    String dynamicRow(int i) {
        ListView list = page.findViewById(R.id.rv_list_dy);
        // Row i is offset past the header views. The row's view is expected to be a TextView.
        return ((TextView) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list)).getText().toString();
    }

    int getInfoCalls() {
        int n = 0;
        for (String[] r : server.requests()) {
            // r[1] holds the request path.
            n += r[1].equals("v4/chatGroup/getInfo") ? 1 : 0;
        }
        return n;
    }

    boolean routed(String name) {
        // Only the "no screen" log form counts, so a route that did start an activity isn't
        // matched here.
        return ShadowLog.getLogsForTag("AppLog").stream().anyMatch(l -> l.msg.startsWith("route " + name + " -> no screen"));
    }

    @Test
    public void ownerSeesGroupTagsAndDynamics() {
        // The base signs in as 1001, who owns group 1. So the owner controls show and the apply
        // bar stays invisible.
        open("1");
        assertEquals("Hiking", text(R.id.tv_name));
        assertEquals("Hiking", text(R.id.tv_name_top));
        assertEquals("2", text(R.id.tv_member_num));
        assertEquals("2", text(R.id.tv_subgroup_num));
        assertEquals("3", text(R.id.tv_dynamic_num));
        assertEquals("Walks every Sunday.", text(R.id.tv_intro));
        assertEquals(View.VISIBLE, visibility(R.id.ll_plus));
        assertEquals(View.INVISIBLE, visibility(R.id.rl_bottom_apply));
        assertEquals(View.VISIBLE, visibility(R.id.iv_top_sign));
        assertEquals(View.VISIBLE, visibility(R.id.iv_plus));
        assertEquals(2, ((ListView) page.findViewById(R.id.rv_group_member)).getAdapter().getCount());
        // The avatar view's tag holds the URL of the image it was given.
        assertTrue(String.valueOf(page.findViewById(R.id.avatarView).getTag()).endsWith("group/1.png"));
        assertEquals(2, page.tagView.getChildCount());
        assertEquals(3, dynamicRows());
    }

    @Test
    public void tagClickSwitchesTheDynamics() {
        open("1");
        // The second tag has id 42. Selecting it reloads the dynamics with cateid=42, and one row
        // comes back.
        page.tagView.getChildAt(1).performClick();
        assertEquals("42", page.tagView.getSelectedTag().id);
        waitFor(() -> dynamicRows() == 1);
        assertTrue(sent("v4/chatGroup/dynamicList").contains("cateid=42"));
    }

    @Test
    public void freeGroupApplyJoinsAndSwitchesToMemberBar() {
        // 1003 is not a member of group 1, so the apply bar shows and the sign icon is hidden.
        // Group 1 is free, so no price row shows.
        signIn("tk1003");
        open("1");
        assertEquals(View.VISIBLE, visibility(R.id.rl_bottom_apply));
        assertEquals(View.INVISIBLE, visibility(R.id.iv_top_sign));
        assertEquals(View.INVISIBLE, visibility(R.id.ll_apply_money));
        page.findViewById(R.id.iv_apply_into).performClick();
        // A successful join swaps in the member bar, reloads the info (members go from 2 to 3) and
        // routes to the chat.
        waitFor(() -> visibility(R.id.ll_plus) == View.VISIBLE);
        assertEquals("3", text(R.id.tv_member_num));
        assertTrue(routed("CHATACTIVITY"));
    }

    @Test
    public void joinLostOnTheNetworkOpensNoChat() {
        signIn("tk1003");
        open("1");
        // The page has already loaded, so only the join request meets the stopped server.
        server.stop();
        page.findViewById(R.id.iv_apply_into).performClick();
        waitFor(() -> "Network error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(routed("CHATACTIVITY"));
    }

    @Test
    public void paidGroupShowsPayDialogThenJoins() {
        // Group 4 costs 50. A balance of 100 covers it, so the pay dialog offers to join.
        UserCache.getInstance().balance = "100";
        open("4");
        assertEquals("50", text(R.id.tv_apply_money));
        page.findViewById(R.id.iv_apply_into).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Pay to join", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("Joining this group costs 50. Pay and join?", ((TextView) dialog.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("Pay and join", ((TextView) dialog.findViewById(R.id.tv_yes)).getText().toString());
        dialog.findViewById(R.id.tv_yes).performClick();
        waitFor(() -> visibility(R.id.ll_plus) == View.VISIBLE);
        assertTrue(sent("v4/chatGroup/apply").contains("groupid=4"));
    }

    @Test
    public void lowBalanceShowsBalanceDialog() {
        // A balance of 10 is below the price of 50. The balance dialog's yes button only closes
        // the dialog, and no apply request is ever sent.
        UserCache.getInstance().balance = "10";
        open("4");
        page.findViewById(R.id.iv_apply_into).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your balance is not enough.", ((TextView) dialog.findViewById(R.id.tv_des)).getText().toString());
        dialog.findViewById(R.id.tv_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(sent("v4/chatGroup/apply") == null);
    }

    @Test
    public void clicksOpenTheirScreens() {
        open("1");
        page.findViewById(R.id.iv_top_sign).performClick();
        Intent sign = shadowOf(page).getNextStartedActivity();
        assertEquals(RankSignActivity.class.getName(), sign.getComponent().getClassName());
        assertTrue(sign.getBooleanExtra("group_sign", false));
        page.findViewById(R.id.tv_check_all_group).performClick();
        Intent sub = shadowOf(page).getNextStartedActivity();
        assertEquals(SubGroupListActivity.class.getName(), sub.getComponent().getClassName());
        // The member count "3" from group 1's info is passed on as group_player.
        assertEquals("3", sub.getStringExtra("group_player"));
        page.findViewById(R.id.tv_check_group_member).performClick();
        Intent members = shadowOf(page).getNextStartedActivity();
        assertEquals(GroupMemberListActivity.class.getName(), members.getComponent().getClassName());
        assertTrue(members.getBooleanExtra("group_has_require", false));
        page.findViewById(R.id.tv_check_more).performClick();
        Intent notice = shadowOf(page).getNextStartedActivity();
        // The notice screen receives the whole info object as a Serializable extra.
        assertEquals("Walks every Sunday.", ((ChatGroupInfoData) notice.getSerializableExtra("data")).announcement);
        page.findViewById(R.id.iv_top_msg).performClick();
        page.findViewById(R.id.iv_top_share).performClick();
        page.findViewById(R.id.iv_top_more).performClick();
        page.findViewById(R.id.iv_plus).performClick();
        // These four targets have no screen in this build, so they are only logged. That is why no
        // intent is left to start afterwards.
        assertTrue(routed("CHATACTIVITY") && routed("SHARECHOOSEACTIVITY") && routed("group_settings")
                && routed("PLUSFUNCTIONACTIVITY"));
        assertNull(shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void chatFromChatFinishes() {
        // With ISFROMCHAT set, the message icon closes the page instead of routing to a new chat.
        controller = Robolectric.buildActivity(ChatGroupHomePageActivity.class,
                new Intent().putExtra("GROUPID", "1").putExtra("ISFROMCHAT", true)).setup();
        page = controller.get();
        page.findViewById(R.id.iv_top_msg).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void groupEventsReloadTheGroup() {
        open("1");
        int calls = getInfoCalls();
        // Group 1 has two members. Removing 1002 on the server first means the reload after the
        // kick event binds a count of 1.
        manager.changeMemberOpt(host, "1", "1002", "0");
        waitFor(() -> sent("v4/chatGroup/memberOpt") != null);
        EventBus.getDefault().post(new KickMemberSuccessEvent());
        waitFor(() -> "1".equals(text(R.id.tv_member_num)));
        EventBus.getDefault().post(new InviteMemberResultEvent());
        EventBus.getDefault().post(new EditGroupDataEvent());
        InviteMemberResultEvent invited = new InviteMemberResultEvent();
        invited.isInviteOk = true;
        EventBus.getDefault().post(invited);
        // Four events were posted since calls was read, but three more getInfo requests are
        // expected. So one of these events is expected not to reload the group.
        waitFor(() -> getInfoCalls() == calls + 3);
        EventBus.getDefault().post(new ReportGroupEvent());
        // A report event only shows a toast and sends no request.
        assertEquals("Report sent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dynamicEventsUpdateTheList() {
        open("1");
        NotifyDynamicData notify = new NotifyDynamicData();
        notify.dynamicId = "d3";
        notify.like_num = 1;
        notify.islike = "1";
        // The like update is applied to the matching row at once, with no wait.
        EventBus.getDefault().post(notify);
        assertTrue(dynamicRow(0).contains("♥8"));
        DeleteDynamicData delete = new DeleteDynamicData();
        delete.id = "d3";
        // Deleting d3 removes its row at once, leaving two of the three.
        EventBus.getDefault().post(delete);
        assertEquals(2, dynamicRows());
        // An added dynamic triggers a reload from the server, so the test waits for the third row
        // to come back.
        EventBus.getDefault().post(new AddDynamicData());
        waitFor(() -> dynamicRows() == 3);
    }

    @Test
    public void appBarOffsetMovesTheTopBar() {
        open("1");
        AppBarLayout appBar = page.findViewById(R.id.appbar);
        // Collapsing the app bar shows the top bar with the name. Expanding it hides the top bar
        // and the small avatar again.
        appBar.setExpanded(false);
        assertEquals(View.VISIBLE, visibility(R.id.view_top));
        assertEquals(View.VISIBLE, visibility(R.id.tv_name_top));
        appBar.setExpanded(true);
        assertEquals(View.INVISIBLE, visibility(R.id.view_top));
        assertEquals(View.INVISIBLE, visibility(R.id.avatarView_top));
    }

    @Test
    public void withoutGroupOrUserThePageCloses() {
        // No GROUPID extra: the page finishes during setup and makes no request.
        controller = Robolectric.buildActivity(ChatGroupHomePageActivity.class, new Intent()).setup();
        assertTrue(controller.get().isFinishing());
    }
}
