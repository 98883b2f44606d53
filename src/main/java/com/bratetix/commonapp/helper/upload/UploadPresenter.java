/*
 * Sends the file at the given path to the avatar upload endpoint and handles the JSON reply on the
 * callback. A reply Gson can't read is reported through HttpClientUtil and dropped. A reply whose
 * api_code is not "200" shows its msg in a short toast. On success a new avatar time is stamped
 * first and NotifyUserData carrying the current user cache is posted after it, so subscribers that
 * rebuild avatar urls pick up the new stamp.
 */
package com.bratetix.commonapp.helper.upload;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Uploads the signed-in user's pictures. A new avatar gets a fresh avatar url stamp, and the
 * change is posted on EventBus as NotifyUserData.
 */
public class UploadPresenter {

    /**
     * HttpClientUtil is reached through the Application, not through the Activity passed with each
     * call.
     */
    private final Application app;

    public UploadPresenter(Application app) {
        this.app = app;
    }

    public void uploadAvatar(final Activity activity, String path) {
        HttpClientUtil.getInstance(app).upload(ApiUrls.baseUrl + ApiUrls.uploadAvatar, new ApiRequestParam(), "file", new File(path), new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                ResponseResult reply;
                try {
                    reply = new Gson().fromJson(result, ResponseResult.class);
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(app).reportParseError(message, result);
                    return;
                }
                // The constant comes first, so a reply without api_code takes the toast branch
                // instead of throwing.
                if (!"200".equals(reply.api_code)) {
                    Toast.makeText(activity, reply.msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                ApiUrls.resetAvatarTime();
                NotifyUserData data = new NotifyUserData();
                data.userCache = UserCache.getInstance().getCache();
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(CallMessage message, Throwable e) {
                super.onFailure(message, e);
                // String.valueOf turns a null exception message into the text "null", so the toast
                // never receives null.
                Toast.makeText(activity, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
