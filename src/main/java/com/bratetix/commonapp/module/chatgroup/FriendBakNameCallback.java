/*
 * Handles the reply to ChatGroupManager.loadBakNameList. On code "200" it copies the response's
 * data into the manager's shared myBakNameListEvent. Otherwise it clears that data and shows a
 * message on the Activity captured at request time. The event is posted whatever the outcome, so
 * null data stands for any failure.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.FriendBakNameResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class FriendBakNameCallback extends HttpCallback {

    final ChatGroupManager owner;
    final Activity activity;

    FriendBakNameCallback(ChatGroupManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        owner.myBakNameListEvent.data = null;
        owner.showNetException(activity);
        EventBus.getDefault().post(owner.myBakNameListEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {
            Gson gson = new Gson();
            // A body that parses to null or lacks api_code throws inside the try and is handled by
            // the catch.
            FriendBakNameResponse rootResult = gson.fromJson(data, FriendBakNameResponse.class);

            String api_code = rootResult.getApi_code();
            if (api_code.equals("200")) {

                owner.myBakNameListEvent.data = rootResult.data;
            } else {
                owner.myBakNameListEvent.data = null;
                owner.showToastShort(activity, rootResult.getMsg());
            }

        } catch (Exception e) {
            owner.myBakNameListEvent.data = null;
            owner.showParseException(activity);
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }
        // Posting after the try covers the success, error-code and parse-error branches with one
        // call.
        EventBus.getDefault().post(owner.myBakNameListEvent);
    }
}
