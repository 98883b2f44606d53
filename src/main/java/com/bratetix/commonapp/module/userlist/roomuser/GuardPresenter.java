/*
 * Requests the guard list for one room number and parses it with Gson. It then stamps the room
 * number onto the result and posts it on the default EventBus. Each call is independent, and
 * subscribers tell answers apart by roomnumber.
 */
package com.bratetix.commonapp.module.userlist.roomuser;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads a room's guards and whether the signed-in user is one; the answer is posted on EventBus.
 */
public class GuardPresenter {

    private static class Reply {
        String api_code;
        GuardListData data;
    }

    private final Application app;

    public GuardPresenter(Application app) {
        this.app = app;
    }

    public void loadGuardList(final String roomnumber) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("roomnumber", roomnumber);
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + ApiUrls.guardList, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                Reply reply;
                try {
                    reply = new Gson().fromJson(result, Reply.class);
                } catch (RuntimeException e) {
                    // A malformed body is reported and nothing is posted.
                    HttpClientUtil.getInstance(app).reportParseError(message, result);
                    return;
                }
                // Only a 200 code with data is posted; other answers are dropped without notice.
                if ("200".equals(reply.api_code) && reply.data != null) {
                    // Set from the captured argument so subscribers can match the answer to the
                    // room they asked about, even when several loads overlap.
                    reply.data.roomnumber = roomnumber;
                    EventBus.getDefault().post(reply.data);
                }
            }
        });
    }
}
