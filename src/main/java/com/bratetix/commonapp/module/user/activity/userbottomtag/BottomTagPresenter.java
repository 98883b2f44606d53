/*
 * Fetches the user page's tab list over HTTP and hands it on through the default EventBus. It
 * posts a UserBottomData only when the answer is a 200 with data. A body that fails to parse is
 * reported through HttpClientUtil and dropped. Subscribers therefore only ever see a non-null item
 * list.
 */
package com.bratetix.commonapp.module.user.activity.userbottomtag;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads the tabs the user page shows; the answer is posted on EventBus.
 */
public class BottomTagPresenter {

    /**
     * Mirrors the JSON answer; Gson fills api_code and data by field name.
     */
    private static class Reply {
        String api_code;
        ArrayList<UserBottomItem> data;
    }

    private final Application app;
    private final Activity activity;

    public BottomTagPresenter(Application app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    public void loadTags() {
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + "users/bottomtag?", new ApiRequestParam(), new HttpCallback() {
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
                // Nothing is posted while the activity is finishing, so a late answer cannot
                // update a page being closed; a non-200 code or missing data is dropped without
                // notice.
                if ("200".equals(reply.api_code) && reply.data != null && !activity.isFinishing()) {
                    UserBottomData data = new UserBottomData();
                    data.items = reply.data;
                    EventBus.getDefault().post(data);
                }
            }
        });
    }
}
