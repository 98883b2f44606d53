/*
 * Handles the reply to ChatGroupManager.applyIntoGroup: on code "200" it posts the manager's
 * shared applyIntoGroupEvent on the default EventBus, and otherwise it shows a message on the
 * manager's baseActivity. That field is read when the reply arrives, so the message goes to
 * whichever activity last called a manager method that sets it.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class ApplyIntoGroupCallback extends HttpCallback {

    final ChatGroupManager owner;

    ApplyIntoGroupCallback(ChatGroupManager owner) {
        this.owner = owner;
    }


    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        owner.baseActivity.showNetException();
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {
            Gson gson = new Gson();
            // A body that parses to null or has no api_code throws inside the try, so it ends in
            // the parse-error branch below.
            ResponseResult rootResult = gson.fromJson(data, ResponseResult.class);
            //判断返回状态
            String api_code = rootResult.getApi_code();
            if (api_code.equals("200")) {
                // The event is posted only here. A network failure, a non-200 code or a parse
                // error only shows a message.
                EventBus.getDefault().post(owner.applyIntoGroupEvent);
            } else {
                owner.baseActivity.showToastShort(rootResult.getMsg());
            }
        } catch (Exception e) {
            owner.baseActivity.showParseException();
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }
    }
}
