/*
 * Parses the reply to a free-create count request into CreateGroupFreeNumResponse and posts the
 * manager's shared createGroupFreeNumEvent once per reply or failure. Only a "200" api_code copies
 * the response's data into the event. A network failure, another code or an unreadable reply sets
 * data to null and shows a message on this request's Activity, so subscribers read null as
 * failure.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.CreateGroupFreeNumResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Fills the shared createGroupFreeNumEvent with the free create count. The Activity is kept per request for messages.
 */
class CreateGroupFreeNumCallback extends HttpCallback {

    final ChatGroupManager owner;
    final Activity activity;

    CreateGroupFreeNumCallback(ChatGroupManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        // data is cleared on every failure path because the shared event would otherwise still
        // hold the previous count.
        owner.createGroupFreeNumEvent.data = null;
        owner.showNetException(activity);
        EventBus.getDefault().post(owner.createGroupFreeNumEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {
            Gson gson = new Gson();
            CreateGroupFreeNumResponse rootResult = gson.fromJson(data, CreateGroupFreeNumResponse.class);

            String api_code = rootResult.getApi_code();
            // A missing api_code throws here and falls to the catch below as a parse failure.
            if (api_code.equals("200")) {
                owner.createGroupFreeNumEvent.data = rootResult.data;
            } else {
                owner.createGroupFreeNumEvent.data = null;
                owner.showToastShort(activity, rootResult.getMsg());
            }

        } catch (Exception e) {
            owner.createGroupFreeNumEvent.data = null;
            owner.showParseException(activity);
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }
        // Posted once after every outcome.
        EventBus.getDefault().post(owner.createGroupFreeNumEvent);
    }
}
