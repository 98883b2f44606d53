/*
 * Handles the reply to ChatGroupManager.loadSonGroupList: on code "200" the response's data goes
 * into the manager's shared sonGroupListEvent. Otherwise data is set to null and a message is
 * shown on the manager's baseActivity as it is when the reply arrives. The event is posted
 * whatever the outcome, so null data marks any failure.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupListResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class SonGroupListCallback extends HttpCallback {

    final ChatGroupManager owner;

    SonGroupListCallback(ChatGroupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        owner.sonGroupListEvent.data = null;
        owner.baseActivity.showNetException();
        EventBus.getDefault().post(owner.sonGroupListEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);

        try {
            Gson gson = new Gson();
            ChatGroupListResponse rootResult = gson.fromJson(data, ChatGroupListResponse.class);

            String api_code = rootResult.getApi_code();
            if (api_code.equals("200")) {

                owner.sonGroupListEvent.data = rootResult.data;
            } else {
                owner.sonGroupListEvent.data = null;
                owner.baseActivity.showToastShort(rootResult.getMsg());
            }

        } catch (Exception e) {
            owner.sonGroupListEvent.data = null;
            owner.baseActivity.showParseException();
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }

        // One post after the try serves the success, error-code and parse-error branches alike.
        EventBus.getDefault().post(owner.sonGroupListEvent);
    }
}
