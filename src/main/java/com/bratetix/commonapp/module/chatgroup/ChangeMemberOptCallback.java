/*
 * Parses the reply to a member role change, writes the outcome into the manager's shared
 * changeMemberOptResultEvent and posts that object on EventBus. A network failure, a non-"200"
 * code or an unreadable reply sets isOk to false and shows a message through the manager on this
 * request's Activity; only a "200" api_code sets it true.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Tells through changeMemberOptResultEvent whether the member's role was changed. The Activity is kept per request for messages.
 */
class ChangeMemberOptCallback extends HttpCallback {

    final ChatGroupManager owner;
    final Activity activity;

    ChangeMemberOptCallback(ChatGroupManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        // isOk is written on every path because the event object is shared and would otherwise
        // still show the previous request's result.
        owner.changeMemberOptResultEvent.isOk = false;
        owner.showNetException(activity);
        EventBus.getDefault().post(owner.changeMemberOptResultEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {
            Gson gson = new Gson();
            ResponseResult rootResult = gson.fromJson(data, ResponseResult.class);

            String api_code = rootResult.getApi_code();
            // A reply without api_code throws here, so the catch below handles it as a parse
            // failure and also reports the raw body.
            if (api_code.equals("200")) {
                owner.changeMemberOptResultEvent.isOk = true;
            } else {
                owner.changeMemberOptResultEvent.isOk = false;
                owner.showToastShort(activity, rootResult.getMsg());
            }

        } catch (Exception e) {
            owner.changeMemberOptResultEvent.isOk = false;
            owner.showParseException(activity);
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }
        // Posted once after every outcome.
        EventBus.getDefault().post(owner.changeMemberOptResultEvent);
    }
}
