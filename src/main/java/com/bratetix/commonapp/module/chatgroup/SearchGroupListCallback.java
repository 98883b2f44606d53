/*
 * Handles the reply to ChatGroupManager.searchGroupList with the same steps as
 * MineGroupListCallback. Code "200" puts the response's data into the manager's shared
 * getGroupListEvent. A network failure, another code or a parse error sets data to null and shows
 * a message on the Activity captured at request time. The event is posted whatever the outcome.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupListResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class SearchGroupListCallback extends HttpCallback {

    final ChatGroupManager owner;
    final Activity activity;

    SearchGroupListCallback(ChatGroupManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        // Cleared before posting so a subscriber does not see results left from an earlier list
        // request on this shared event.
        owner.getGroupListEvent.data = null;
        owner.showNetException(activity);
        EventBus.getDefault().post(owner.getGroupListEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);

        try {
            Gson gson = new Gson();
            ChatGroupListResponse rootResult = gson.fromJson(data, ChatGroupListResponse.class);

            String api_code = rootResult.getApi_code();
            if (api_code.equals("200")) {

                owner.getGroupListEvent.data = rootResult.data;
            } else {
                owner.getGroupListEvent.data = null;
                owner.showToastShort(activity, rootResult.getMsg());
            }

        } catch (Exception e) {
            owner.getGroupListEvent.data = null;
            owner.showParseException(activity);
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }

        EventBus.getDefault().post(owner.getGroupListEvent);
    }
}
