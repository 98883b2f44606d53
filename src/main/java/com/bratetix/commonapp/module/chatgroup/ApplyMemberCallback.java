/*
 * Handles the reply to ChatGroupManager.applyMember by filling the manager's shared
 * chatGroupApplyMemberEvent and posting it on the default EventBus. The event is posted whatever
 * the outcome. On code "200" data holds the whole parsed response. On a network failure, another
 * code or a parse error data is null, so a null data marks any kind of failure.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupApplyMemberResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class ApplyMemberCallback extends HttpCallback {

    final ChatGroupManager owner;

    ApplyMemberCallback(ChatGroupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        owner.chatGroupApplyMemberEvent.data = null;
        owner.baseActivity.showNetException();
        EventBus.getDefault().post(owner.chatGroupApplyMemberEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {

            Gson gson = new Gson();
            GroupApplyMemberResponse rootResult = gson.fromJson(data, GroupApplyMemberResponse.class);

            String api_code = rootResult.getApi_code();
            if (api_code.equals("200")) {

                // The whole response object is stored here, not its inner data field as the list
                // callbacks do.
                owner.chatGroupApplyMemberEvent.data = rootResult;

            } else {
                owner.chatGroupApplyMemberEvent.data = null;
                owner.baseActivity.showToastShort(rootResult.getMsg());
            }

        } catch (Exception e) {
            owner.chatGroupApplyMemberEvent.data = null;
            owner.baseActivity.showParseException();
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }

        // Posted after the try so the success, error-code and parse-error branches all send the
        // event.
        EventBus.getDefault().post(owner.chatGroupApplyMemberEvent);
    }
}
