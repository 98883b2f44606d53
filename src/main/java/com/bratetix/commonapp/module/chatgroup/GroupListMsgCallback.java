/*
 * Parses the latest-message-per-group reply into GroupMsgResponse and posts the manager's shared
 * groupListMsgEvent once for every reply or failure, without showing anything to the user. Network
 * failures and non-"200" codes post the event as the manager reset it. An unreadable reply is also
 * reported through HttpClientUtil with the call and raw body.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMsgResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Fills groupListMsgEvent with the latest message of each group. The manager resets isOk and data before the request, so only a "200" answer sets them.
 */
class GroupListMsgCallback extends HttpCallback {

    final ChatGroupManager owner;

    GroupListMsgCallback(ChatGroupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        EventBus.getDefault().post(owner.groupListMsgEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {
            Gson gson = new Gson();
            GroupMsgResponse rootResult = gson.fromJson(data, GroupMsgResponse.class);

            String api_code = rootResult.getApi_code();
            // A reply lacking api_code throws here and is treated like an unreadable reply,
            // leaving isOk and data at their reset values.
            if (api_code.equals("200")) {
                owner.groupListMsgEvent.isOk = true;
                owner.groupListMsgEvent.data = rootResult.data;
            }
        } catch (Exception e) {
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }
        // Posted once after every outcome.
        EventBus.getDefault().post(owner.groupListMsgEvent);
    }
}
