/*
 * Handles the reply to a group message deletion without telling the UI. Transport failures and
 * non-"200" codes are written to AppLog, with the exception or the server's msg. Unreadable
 * replies are reported through HttpClientUtil.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.util.HttpClientUtil;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Answers a message deletion. No event is posted; a failure is only logged.
 */
class DeleteGroupMsgCallback extends HttpCallback {

    /**
     * Used only to reach the manager's application for the parse-error report.
     */
    final ChatGroupManager owner;

    DeleteGroupMsgCallback(ChatGroupManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(CallMessage task, Throwable e) {
        super.onFailure(task, e);
        AppLog.log("delete group msg failed: " + e);
    }

    @Override
    public void onSuccess(CallMessage task, String data) {
        super.onSuccess(task, data);
        try {
            ResponseResult rootResult = new Gson().fromJson(data, ResponseResult.class);
            // A reply without api_code throws here and is reported as a parse error.
            if (!rootResult.getApi_code().equals("200")) {
                AppLog.log("delete group msg: " + rootResult.getMsg());
            }
        } catch (Exception e) {
            HttpClientUtil.getInstance(owner.application).reportParseError(task, data);
        }
    }
}
