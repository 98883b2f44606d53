/*
 * Handles the reply to ChatGroupManager.loadApplyNotice: on code "200" it puts the response's data
 * field into the manager's shared applyNoticeEvent and posts it on the default EventBus. Every
 * outcome, failures included, posts the event, with data null whenever the request did not
 * succeed. Messages go through the manager's show methods to the Activity captured at request
 * time, not to the manager's baseActivity field.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.ApplyNoticeResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class ApplyNoticeCallback extends HttpCallback {

    final ChatGroupManager owner;
    final Activity activity;

    ApplyNoticeCallback(ChatGroupManager owner,Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        owner.applyNoticeEvent.data = null;
        owner.showNetException(activity);
        EventBus.getDefault().post(owner.applyNoticeEvent);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);

        try {
            Gson gson = new Gson();
            ApplyNoticeResponse rootResult = gson.fromJson(data, ApplyNoticeResponse.class);

            String api_code = rootResult.getApi_code();
            if (api_code.equals("200")) {

                owner.applyNoticeEvent.data = rootResult.data;

                // Here the post sits inside each branch rather than after the try, so a change to
                // one branch must keep its own post.
                EventBus.getDefault().post(owner.applyNoticeEvent);

            } else {
                // A non-200 code or a parse error posts the event with no data, as a failure does.
                owner.applyNoticeEvent.data = null;
                owner.showToastShort(activity, rootResult.getMsg());
                EventBus.getDefault().post(owner.applyNoticeEvent);
            }

        } catch (Exception e) {
            owner.applyNoticeEvent.data = null;
            owner.showParseException(activity);
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
            EventBus.getDefault().post(owner.applyNoticeEvent);
        }

    }
}
