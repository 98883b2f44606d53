/*
 * Handles the reply to ChatGroupManager.loadGroupMemberList by putting admin and member lists on
 * the manager's shared groupMemberListEvent and posting it on the default EventBus. Both lists are
 * set together: both come from the response on code "200", and both are null on a network failure,
 * another code or a parse error. Messages go to the manager's baseActivity as it stands when the
 * reply arrives.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMemberListResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class GroupMemberListCallback extends HttpCallback {

    final ChatGroupManager owner;

    GroupMemberListCallback(ChatGroupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        owner.groupMemberListEvent.adminList = null;
        owner.groupMemberListEvent.memberList = null;
        owner.baseActivity.showNetException();
        EventBus.getDefault().post(owner.groupMemberListEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {
            Gson gson = new Gson();
            GroupMemberListResponse rootResult = gson.fromJson(data, GroupMemberListResponse.class);

            String api_code = rootResult.getApi_code();
            if (api_code.equals("200")) {

                // A "200" reply whose data field is missing throws here, and the catch then clears
                // both lists.
                owner.groupMemberListEvent.adminList = rootResult.data.admin_list;
                owner.groupMemberListEvent.memberList = rootResult.data.member_list;
            } else {
                owner.groupMemberListEvent.adminList = null;
                owner.groupMemberListEvent.memberList = null;
                owner.baseActivity.showToastShort(rootResult.getMsg());
            }

        } catch (Exception e) {
            owner.groupMemberListEvent.adminList = null;
            owner.groupMemberListEvent.memberList = null;
            owner.baseActivity.showParseException();
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }

        EventBus.getDefault().post(owner.groupMemberListEvent);
    }
}
