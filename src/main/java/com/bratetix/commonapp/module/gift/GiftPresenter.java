/*
 * Asks the server for the gifts a user received and, on an answer whose api_code is "200", posts a
 * UserGiftPhotoData on the default EventBus. The caller gets no return value; subscribers tell
 * answers apart by data.userid. An answer Gson cannot parse is reported through
 * HttpClientUtil.reportParseError and posts nothing. Any other api_code also posts nothing.
 */
package com.bratetix.commonapp.module.gift;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads the gifts a user received; the answer is posted on EventBus.
 */
public class GiftPresenter {

    /**
     * Gson target for the answer: only api_code and data are read, and other JSON fields are
     * ignored.
     */
    private static class Reply {
        String api_code;
        ArrayList<Gift> data;
    }

    private final Application app;

    public GiftPresenter(Application app) {
        this.app = app;
    }

    /**
     * userid is final because the callback captures it to stamp the posted data.
     */
    public void loadGiftList(final String userid) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("userid", userid);
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + ApiUrls.userGiftReceiveList, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                Reply reply;
                try {
                    reply = new Gson().fromJson(result, Reply.class);
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(app).reportParseError(message, result);
                    return;
                }
                if ("200".equals(reply.api_code)) {
                    UserGiftPhotoData data = new UserGiftPhotoData();
                    data.userid = userid;
                    // A missing data array becomes an empty list, so subscribers never get null
                    // gifts.
                    data.gifts = reply.data == null ? new ArrayList<>() : reply.data;
                    EventBus.getDefault().post(data);
                }
            }
        });
    }
}
