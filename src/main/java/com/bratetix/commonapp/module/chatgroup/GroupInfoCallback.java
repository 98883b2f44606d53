/*
 * Parses the group info reply into ChatGroupInfoResponse and posts the manager's shared
 * chatGroupInfoEvent once per reply or failure. A "200" api_code copies the response's data into
 * the event. Any other code, a network failure or an unreadable reply sets data to null and shows
 * a message through the manager on this request's Activity.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Fills the shared chatGroupInfoEvent from the group info response. The Activity is kept per request for messages.
 */
class GroupInfoCallback extends HttpCallback {

    final ChatGroupManager owner;
    final Activity activity;

    GroupInfoCallback(ChatGroupManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        // data is cleared on each failure path because the shared event would otherwise still
        // carry the group loaded before.
        owner.chatGroupInfoEvent.data = null;
        owner.showNetException(activity);
        EventBus.getDefault().post(owner.chatGroupInfoEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {
            Gson gson = new Gson();
            ChatGroupInfoResponse rootResult = gson.fromJson(data, ChatGroupInfoResponse.class);

            String api_code = rootResult.getApi_code();
            // A reply without api_code throws here and lands in the catch as a parse failure.
            if (api_code.equals("200")) {
                owner.chatGroupInfoEvent.data = rootResult.data;
            } else {
                owner.chatGroupInfoEvent.data = null;
                owner.showToastShort(activity, rootResult.getMsg());
            }

        } catch (Exception e) {
            owner.chatGroupInfoEvent.data = null;
            owner.showParseException(activity);
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }
        // Posted once after every outcome.
        EventBus.getDefault().post(owner.chatGroupInfoEvent);
    }
}
