/*
 * Sends chat-group and friend API requests through HttpClientUtil and hands each reply to a
 * matching callback class, which fills one of this manager's event objects and posts it on the
 * EventBus. Each request method creates its event on first use, stamps it with the current
 * sourceHash and reuses it afterwards, so a new request overwrites the fields of an event a
 * subscriber may still hold. Methods that take a BaseActivity store it in baseActivity for their
 * callbacks to read later, and the others pass their Activity to the callback directly. Static
 * helpers compute member-list paging.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.base.BaseManager;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.api.ApiUrls;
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
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class ChatGroupManager extends BaseManager {

    /**
     * Copied into each event's hashCode field when a request starts; it is 0 until setSourceHash
     * is called, and a change affects only requests sent afterwards.
     */
    private int sourceHash;

    /**
     * Callbacks use it to get the HttpClientUtil instance when they report a parse error.
     */
    Application application;
    /**
     * Overwritten by every method that takes a BaseActivity; callbacks read it only when their
     * reply arrives, so with overlapping requests the latest caller's activity shows the messages.
     */
    BaseActivity baseActivity;

    /**
     * One reusable event per request type, created by its request method; callbacks dereference
     * these fields, so each is set before its request is sent.
     */
    ChatGroupInfoEvent chatGroupInfoEvent;
    ApplyIntoGroupEvent applyIntoGroupEvent;
    ChatGroupApplyMemberEvent chatGroupApplyMemberEvent;
    SonGroupListEvent sonGroupListEvent;
    GroupMemberListEvent groupMemberListEvent;
    ReportGroupEvent reportGroupEvent;
    /**
     * Shared by loadFriendGroupList, loadMineGroupList and searchGroupList, so all three results
     * arrive on the same event object and type.
     */
    GetGroupListEvent getGroupListEvent;
    ChangeMemberOptResultEvent changeMemberOptResultEvent;
    CreateGroupFreeNumEvent createGroupFreeNumEvent;
    ApplyNoticeEvent applyNoticeEvent;
    FriendSetPriceEvent friendSetPriceEvent;
    SetFriendRemarkName setFriendRemarkName;
    MyBakNameListEvent myBakNameListEvent;
    OfflineMsgEvent offlineMsgEvent;
    GroupListMsgEvent groupListMsgEvent;
    GroupHistoryMsgEvent groupHistoryMsgEvent;

    public ChatGroupManager(Application application) {
        super();
        this.application = application;
    }

    public void setSourceHash(int sourceHash) {
        this.sourceHash = sourceHash;
    }

    /**
     * Sends groupid with the caller's page and num strings to sonGroupList; SonGroupListCallback
     * fills sonGroupListEvent.data.
     */
    public void loadSonGroupList(BaseActivity baseActivity, String groupid, String page, String num) {
        // Set before the request so the callback's messages reach this activity.
        this.baseActivity = baseActivity;
        if (sonGroupListEvent == null) {
            sonGroupListEvent = new SonGroupListEvent();
        }
        sonGroupListEvent.hashCode = sourceHash;
        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        param.add("page", page);
        param.add("num", num);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/sonGroupList?", param,
                new SonGroupListCallback(this));
    }


    /**
     * Sends no parameters of its own; the result reaches subscribers through applyNoticeEvent.
     */
    public void loadApplyNotice(Activity activity) {
        if (applyNoticeEvent == null) {
            applyNoticeEvent = new ApplyNoticeEvent();
        }
        applyNoticeEvent.hashCode = sourceHash;
        RequestParam param = new HttpClientUtil.ApiRequestParam();
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/applyNotice?", param,
                new ApplyNoticeCallback(this,activity));
    }


    /**
     * Requests myFreeNum with no parameters of its own and hands the reply to
     * CreateGroupFreeNumCallback with the given activity.
     */
    public void loadFreeCreateNum(Activity activity) {
        if (createGroupFreeNumEvent == null) {
            createGroupFreeNumEvent = new CreateGroupFreeNumEvent();
        }
        createGroupFreeNumEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/myFreeNum?", param,
                new CreateGroupFreeNumCallback(this, activity));
    }

    /**
     * 加载群信息
     */
    public void loadGroupInfo(Activity activity, String groupid) {
        // groupid is the only parameter; GroupInfoCallback receives the activity and fills
        // chatGroupInfoEvent.
        if (chatGroupInfoEvent == null) {
            chatGroupInfoEvent = new ChatGroupInfoEvent();
        }
        chatGroupInfoEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/getInfo?", param,
                new GroupInfoCallback(this, activity));
    }

    /**
     * 获取自己的好友群列表
     */
    public void loadFriendGroupList(Activity activity) {
        if (getGroupListEvent == null) {
            getGroupListEvent = new GetGroupListEvent();
        }
        getGroupListEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        // Always asks for page "0" with num "10"; callers cannot change either.
        param.add("page", "0");
        param.add("num", "10");
        // Reuses MineGroupListCallback, so the friend-group list is delivered like the mine list,
        // in getGroupListEvent.data.
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/friendGroupList?", param,
                new MineGroupListCallback(this, activity));
    }


    /**
     * 获取自己好友的姓名备注列表
     */
    public void loadBakNameList(Activity activity) {
        if (myBakNameListEvent == null) {
            myBakNameListEvent = new MyBakNameListEvent();
        }
        myBakNameListEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/friend/bakNameList?", param,
                new FriendBakNameCallback(this, activity));
    }

    /**
     * 加入聊天群
     */
    public void applyIntoGroup(BaseActivity baseActivity, String groupid) {
        // Set before the request because ApplyIntoGroupCallback shows its messages on
        // owner.baseActivity.
        this.baseActivity = baseActivity;
        if (applyIntoGroupEvent == null) {
            applyIntoGroupEvent = new ApplyIntoGroupEvent();
        }
        applyIntoGroupEvent.hashCode = sourceHash;
        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/apply?", param,
                new ApplyIntoGroupCallback(this));
    }


    /**
     * 获取自己创建的群列表
     */
    public void loadMineGroupList(Activity activity) {
        if (getGroupListEvent == null) {
            getGroupListEvent = new GetGroupListEvent();
        }
        getGroupListEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        // Only type "mine" is sent, with no page or num.
        param.add("type", "mine");
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/list?", param,
                new MineGroupListCallback(this, activity));
    }

    /**
     * 设置好友价格
     */
    public void setFriendPrice(Activity activity, String price) {
        if (friendSetPriceEvent == null) {
            friendSetPriceEvent = new FriendSetPriceEvent();
        }
        friendSetPriceEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        // price is sent as the caller's string, unchecked.
        param.add("price", price);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/friend/setPrice?", param,
                new SetFriendPriceCallback(this, activity));
    }

    /**
     * 申请加入群
     */
    public void applyMember(BaseActivity baseActivity, String groupid, String type, String info) {
        this.baseActivity = baseActivity;
        if (chatGroupApplyMemberEvent == null) {
            chatGroupApplyMemberEvent = new ChatGroupApplyMemberEvent();
        }
        chatGroupApplyMemberEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        param.add("require_str", type);
        // apply_info is left out entirely when info is null or empty rather than sent blank;
        // require_str carries the type argument.
        if (!StringUtil.isEmptyOrNull(info)) {
            param.add("apply_info", info);
        }
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/applyMember?", param,
                new ApplyMemberCallback(this));
    }

    /**
     * 获取群成员列表
     */
    public void loadGroupMemberList(BaseActivity baseActivity, String groupid) {
        this.baseActivity = baseActivity;
        if (groupMemberListEvent == null) {
            groupMemberListEvent = new GroupMemberListEvent();
        }
        groupMemberListEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/memberList?", param,
                new GroupMemberListCallback(this));
    }

    /**
     * 获取群历史消息
     */
    public void loadGroupHistoryMsg(String groupid, String first_msg_id) {
        if (groupHistoryMsgEvent == null) {
            groupHistoryMsgEvent = new GroupHistoryMsgEvent();
        }
        groupHistoryMsgEvent.hashCode = sourceHash;
        // groupid and first_msg_id are kept on the event itself, so the posted event carries the
        // request it answers.
        groupHistoryMsgEvent.groupid = groupid;
        groupHistoryMsgEvent.first_msg_id = first_msg_id;

        // Cleared before sending so isOk and data from an earlier reply are not seen while this
        // one is pending.
        groupHistoryMsgEvent.isOk = false;
        groupHistoryMsgEvent.data = null;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        param.add("msg_id", first_msg_id);
        // If getCache() returns null, reading token throws before any request is sent.
        param.add("token", UserCache.getInstance().getCache().token);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/get/group_history_msg?", param,
                new GroupHistoryMsgCallback(this));
    }

    /**
     * 投诉群
     */
    public void reportGroup(BaseActivity baseActivity, String groupid, String reason) {
        this.baseActivity = baseActivity;
        if (reportGroupEvent == null) {
            reportGroupEvent = new ReportGroupEvent();
        }
        reportGroupEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        param.add("reason", reason);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/report?", param,
                new ReportGroupCallback(this));
    }

    /**
     * 搜索群列表
     */
    public void searchGroupList(Activity activity, int page, int num, String search) {
        if (getGroupListEvent == null) {
            getGroupListEvent = new GetGroupListEvent();
        }
        getGroupListEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        // page and num become strings by concatenation, e.g. 2 and 20 become "2" and "20".
        param.add("page", page + "");
        param.add("num", num + "");
        param.add("search", search);
        // Same list endpoint as loadMineGroupList, but with search parameters and
        // SearchGroupListCallback instead of type "mine".
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/list?", param,
                new SearchGroupListCallback(this, activity));
    }


    /**
     * Two-argument form of pageCount with no extra card counted.
     */
    public static int pageCount(ArrayList<GroupMember> list, int pagesize) {
        return pageCount(list, pagesize, 0);
    }

    /**
     * Counts complete pages by integer division of the list size plus show_create_group_card, so a
     * partial page is not counted: 25 members, pagesize 10 and one card give 26 / 10 = 2. A null
     * or empty list gives 0 even when a card is added, and a pagesize of 0 throws
     * ArithmeticException for a non-empty list.
     */
    public static int pageCount(ArrayList<GroupMember> list, int pagesize, int show_create_group_card) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return (list.size() + show_create_group_card) / pagesize;
    }

    /**
     * Two-argument form of isPageFull with no extra card counted.
     */
    public static boolean isPageFull(ArrayList<GroupMember> list, int pagesize) {
        return isPageFull(list, pagesize, 0);
    }

    /**
     * True when the list size plus show_create_group_card is an exact multiple of pagesize. For
     * example, 19 members with one card make 20, which is full at pagesize 10, while 21 is not. A
     * null or empty list is never full, and a pagesize of 0 throws ArithmeticException.
     */
    public static boolean isPageFull(ArrayList<GroupMember> list, int pagesize, int show_create_group_card) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        int total = 0;
        total += list.size() + show_create_group_card;
        if (total == 0) {
            return false;
        }
        return (total % pagesize) == 0;
    }

    /**
     * 修改用户身份
     */
    public void changeMemberOpt(Activity activity, String groupid, String touserid, String player) {
        if (changeMemberOptResultEvent == null) {
            changeMemberOptResultEvent = new ChangeMemberOptResultEvent();
        }
        changeMemberOptResultEvent.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        param.add("touserid", touserid);
        param.add("player", player);
        // ChangeMemberOptCallback gets the activity directly, so baseActivity is left untouched by
        // this request.
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/memberOpt?", param,
                new ChangeMemberOptCallback(this, activity));
    }

    /**
     * 修改好友姓名备注
     */
    public void setFriendBakName(Activity activity, String touserid, String bak_name) {
        if (setFriendRemarkName == null) {
            setFriendRemarkName = new SetFriendRemarkName();
        }
        setFriendRemarkName.hashCode = sourceHash;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("touserid", touserid);
        param.add("bak_name", bak_name);
        // Sends the new bak_name for touserid; SetFriendBakNameCallback handles the reply with the
        // given activity.
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/friend/setBakName?", param,
                new SetFriendBakNameCallback(this, activity));
    }

    /**
     * 获取离线群消息
     */
    public void loadOfflineMsg(String lastmsgid) {
        if (offlineMsgEvent == null) {
            offlineMsgEvent = new OfflineMsgEvent();
        }
        offlineMsgEvent.hashCode = sourceHash;

        // The last message id is kept on the event with the result, and isOk and data are cleared
        // for the same reason as in loadGroupHistoryMsg.
        offlineMsgEvent.last_msg_id = lastmsgid;

        offlineMsgEvent.isOk = false;
        offlineMsgEvent.data = null;

        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("msg_id", lastmsgid);
        param.add("token", UserCache.getInstance().getCache().token);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/get/group_msg?", param,
                new OfflineMsgCallback(this));
    }

    /**
     * 加载群聊列表离线消息
     */
    public void loadGroupListMsg() {
        if (groupListMsgEvent == null) {
            groupListMsgEvent = new GroupListMsgEvent();
        }
        groupListMsgEvent.hashCode = sourceHash;

        // Cleared before sending as in loadGroupHistoryMsg; the token is this request's only
        // parameter of its own.
        groupListMsgEvent.isOk = false;
        groupListMsgEvent.data = null;
        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("token", UserCache.getInstance().getCache().token);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/get/group_list_msg?", param,
                new GroupListMsgCallback(this));
    }

    /**
     * 删除离线聊天记录
     */
    public void deleteGroupMsg(String groupid, String msg_id) {
        // Unlike the other request methods, this one prepares no event and does not use
        // sourceHash; the reply goes only to DeleteGroupMsgCallback.
        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        param.add("msg_id", msg_id);
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/delete/group_msg?", param,
                new DeleteGroupMsgCallback(this));
    }
}
