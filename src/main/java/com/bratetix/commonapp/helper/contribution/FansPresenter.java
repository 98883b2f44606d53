/*
 * Builds a paged rank request, parses the reply on success and posts its data as a
 * ZhuBoTotalContribution event. Nothing is posted when parsing fails, when the code is not 200 or
 * when data is missing. Network failures go to HttpCallback's default onFailure.
 */
package com.bratetix.commonapp.helper.contribution;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.rank.data.ZhuBoTotalContribution;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Loads who gave an anchor the most; the answer is posted on EventBus.
 */
public class FansPresenter {

    /**
     * Only the fields read here; Gson skips the rest of the reply.
     */
    private static class Reply {
        String api_code;
        ZhuBoTotalContribution data;
    }

    private final Application app;

    public FansPresenter(Application app) {
        this.app = app;
    }

    /** One page (from 0) of num givers of the user, the biggest first. */
    public void loadContribution(int page, int num, String userid) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("userid", userid);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        // Page and num are sent as strings; e.g. page 0 with num 20 asks for the top 20.
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + ApiUrls.totalRankShow, param, new HttpCallback() {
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
                // Compared as a string; Gson also reads a numeric 200 in the JSON as "200".
                if ("200".equals(reply.api_code) && reply.data != null) {
                    EventBus.getDefault().post(reply.data);
                }
            }
        });
    }
}
