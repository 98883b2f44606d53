/*
 * Calls each ChatGroupManager request once against the stub server. Each test awaits the matching
 * event and checks that the event carries the source hash 77 set up by ChatGroupTestBase, the
 * parsed payload, and where useful the parameters sent. Some tests change server state with one
 * call and read it back with another, for example join then member list, kick then admin list, or
 * delete then message list. ids() flattens the different payload types into a comma list so one
 * assertEquals can compare them.
 */
package com.bratetix.commonapp.module.chatgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bratetix.commonapp.module.chatgroup.event.ApplyIntoGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.ApplyNoticeEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChangeMemberOptResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupApplyMemberEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupInfoEvent;
import com.bratetix.commonapp.module.chatgroup.event.CreateGroupFreeNumEvent;
import com.bratetix.commonapp.module.chatgroup.event.FriendSetPriceEvent;
import com.bratetix.commonapp.module.chatgroup.event.GetGroupListEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupHistoryMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupListMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupMemberListEvent;
import com.bratetix.commonapp.module.chatgroup.event.MyBakNameListEvent;
import com.bratetix.commonapp.module.chatgroup.event.OfflineMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.ReportGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.SetFriendRemarkName;
import com.bratetix.commonapp.module.chatgroup.event.SonGroupListEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.chatgroup.pojo.FriendBakName;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each manager call reaches the server and its event carries the answer, stamped 77. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupManagerTest extends ChatGroupTestBase {

    /**
     * Maps each item to one id. A GroupMember with no userid falls back to its groupid. A
     * FriendBakName becomes touserid=bak_name. Any other type fails with a ClassCastException,
     * because the last branch casts unconditionally.
     */
    static String ids(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            String id = o instanceof ChatGroupInfoData ? ((ChatGroupInfoData) o).groupid
                    : o instanceof GroupMember ? (((GroupMember) o).userid != null ? ((GroupMember) o).userid : ((GroupMember) o).groupid)
                    : o instanceof GroupMsg ? ((GroupMsg) o).msg_id
                    : ((FriendBakName) o).touserid + "=" + ((FriendBakName) o).bak_name;
            // No comma before the first id, so the list ["2","3"] becomes "2,3".
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    /**
     * await clears the recorded events, so this helper can follow another await without matching
     * an older member event.
     */
    GroupMemberListEvent members(String groupid) {
        manager.loadGroupMemberList(host, groupid);
        return await(GroupMemberListEvent.class);
    }

    @Test
    public void groupInfo() {
        manager.loadGroupInfo(host, "1");
        ChatGroupInfoEvent e = await(ChatGroupInfoEvent.class);
        // 77 is the hash passed to setSourceHash in setUp. Every event in this class is expected
        // to carry it.
        assertEquals(77, e.hashCode);
        assertEquals("Hiking", e.data.name);
        assertEquals("3", e.data.player);
        assertEquals("2,3", ids(e.data.son_group_arr));
        assertTrue(sent("v4/chatGroup/getInfo").contains("groupid=1"));
    }

    @Test
    public void sonGroupsPaged() {
        // Group info lists son groups 2 and 3. Asking with "1", "1" returns only 3, which fits
        // page 1 of size 1 when pages count from zero.
        manager.loadSonGroupList(host, "1", "1", "1");
        SonGroupListEvent e = await(SonGroupListEvent.class);
        assertEquals(77, e.hashCode);
        assertEquals("3", ids(e.data));
    }

    @Test
    public void memberList() {
        GroupMemberListEvent e = members("2");
        assertEquals(77, e.hashCode);
        assertEquals("1002", ids(e.adminList));
        assertEquals("1001", ids(e.memberList));
    }

    @Test
    public void mineFriendAndSearchGroupLists() {
        manager.loadMineGroupList(host);
        // All three list calls post the same event type. Because each await clears the list, every
        // result is read separately.
        assertEquals("1", ids(await(GetGroupListEvent.class).data));
        manager.loadFriendGroupList(host);
        assertEquals("2", ids(await(GetGroupListEvent.class).data));
        manager.searchGroupList(host, 0, 10, "south");
        GetGroupListEvent e = await(GetGroupListEvent.class);
        assertEquals(77, e.hashCode);
        assertEquals("3", ids(e.data));
        assertTrue(sent("v4/chatGroup/list").contains("search=south"));
    }

    @Test
    public void applyIntoGroupJoins() {
        // 1003 is not yet a member of group 1. After joining, they are expected to be its only
        // plain member.
        signIn("tk1003");
        manager.applyIntoGroup(host, "1");
        assertEquals(77, await(ApplyIntoGroupEvent.class).hashCode);
        assertEquals("1003", ids(members("1").memberList));
    }

    @Test
    public void applyMemberWithInfoIsListedInNotices() {
        signIn("tk1003");
        // Group 4 requires an "age" answer. After applying as 1003, the test signs in as 1002 to
        // read the notice list, where that application comes first.
        manager.applyMember(host, "4", "age", "I am 30");
        ChatGroupApplyMemberEvent e = await(ChatGroupApplyMemberEvent.class);
        assertEquals(77, e.hashCode);
        assertEquals("I am 30", e.data.data.apply_info);
        signIn("tk1002");
        manager.loadApplyNotice(host);
        ApplyNoticeEvent n = await(ApplyNoticeEvent.class);
        assertEquals(77, n.hashCode);
        assertEquals("1003", n.data.get(0).userid);
        assertEquals("age", n.data.get(0).require_str);
    }

    @Test
    public void applyMemberWithoutInfo() {
        // An empty answer is left out of the request entirely and comes back as null.
        manager.applyMember(host, "4", "age", "");
        assertNull(await(ChatGroupApplyMemberEvent.class).data.data.apply_info);
        assertFalse(sent("v4/chatGroup/applyMember").contains("apply_info"));
    }

    @Test
    public void freeCreateNum() {
        manager.loadFreeCreateNum(host);
        CreateGroupFreeNumEvent e = await(CreateGroupFreeNumEvent.class);
        assertEquals(77, e.hashCode);
        assertEquals("2", e.data);
    }

    @Test
    public void report() {
        manager.reportGroup(host, "1", "spam");
        assertEquals(77, await(ReportGroupEvent.class).hashCode);
        assertTrue(sent("v4/chatGroup/report").contains("reason=spam"));
    }

    @Test
    public void memberOptKicks() {
        // Option "0" applied to 1002 leaves 1001 as group 1's only admin.
        manager.changeMemberOpt(host, "1", "1002", "0");
        ChangeMemberOptResultEvent e = await(ChangeMemberOptResultEvent.class);
        assertEquals(77, e.hashCode);
        assertTrue(e.isOk);
        assertEquals("1001", ids(members("1").adminList));
    }

    @Test
    public void friendPrice() {
        manager.setFriendPrice(host, "30");
        FriendSetPriceEvent e = await(FriendSetPriceEvent.class);
        assertEquals(77, e.hashCode);
        assertTrue(e.isOk);
        assertTrue(sent("v4/friend/setPrice").contains("price=30"));
    }

    @Test
    public void remarkNameSetThenListed() {
        manager.setFriendBakName(host, "1002", "Bobby");
        SetFriendRemarkName s = await(SetFriendRemarkName.class);
        assertEquals(77, s.hashCode);
        assertTrue(s.isOk);
        manager.loadBakNameList(host);
        MyBakNameListEvent e = await(MyBakNameListEvent.class);
        assertEquals(77, e.hashCode);
        // The existing remark for 1003 stays first, and the new remark for 1002 is added after it.
        assertEquals("1003=Kitty,1002=Bobby", ids(e.data));
    }

    @Test
    public void offlineMessages() {
        manager.loadOfflineMsg("20");
        OfflineMsgEvent e = await(OfflineMsgEvent.class);
        assertEquals(77, e.hashCode);
        assertTrue(e.isOk);
        // The id passed in is echoed back, and only messages newer than 20 are returned.
        assertEquals("20", e.last_msg_id);
        assertEquals("21,22,23", ids(e.data));
    }

    @Test
    public void groupListMessages() {
        manager.loadGroupListMsg();
        GroupListMsgEvent e = await(GroupListMsgEvent.class);
        assertEquals(77, e.hashCode);
        assertEquals("23,12", ids(e.data));
    }

    @Test
    public void historyPagesByMsgId() {
        manager.loadGroupHistoryMsg("1", "0");
        GroupHistoryMsgEvent e = await(GroupHistoryMsgEvent.class);
        assertEquals(77, e.hashCode);
        // Passing "0" gets the newest page of ten messages. Passing 13, the oldest id in that
        // page, gets the next older page, which here holds only 11.
        assertEquals("13,14,16,17,18,19,20,21,22,23", ids(e.data));
        manager.loadGroupHistoryMsg("1", "13");
        assertEquals("11", ids(await(GroupHistoryMsgEvent.class).data));
    }

    @Test
    public void deleteMessage() {
        manager.deleteGroupMsg("1", "23");
        // The delete call posts nothing awaited here, so the test waits until the server's request
        // log shows it.
        waitFor(() -> sent("v4/delete/group_msg") != null);
        manager.loadGroupListMsg();
        // After 23 is deleted, 22 takes its place in the group list.
        assertEquals("22,12", ids(new ArrayList<>(await(GroupListMsgEvent.class).data)));
    }
}
