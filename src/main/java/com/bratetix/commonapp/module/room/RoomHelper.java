/*
 * Two room actions for a BaseActivity. enterRoom chooses between the room page and the anchor's
 * info screen by whether a room number is given. grabRedPack posts a grab request for the
 * signed-in user. The HTTP client and the toast in grabRedPack use the constructor's activity,
 * while enterRoom uses the activity passed to it.
 */
package com.bratetix.commonapp.module.room;

import android.content.Intent;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.util.StringUtil;

/**
 * Enters rooms for a screen.
 */
public class RoomHelper {

    private BaseActivity activity;

    public RoomHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the room numbered haoma with roomIntent's extras; without a room number there is no
     * room to enter, and the anchor's info screen opens with anchorIntent instead.
     */
    public void enterRoom(BaseActivity activity, String haoma, Intent anchorIntent, Intent roomIntent) {
        // StringUtil.isEmptyOrNull covers both null and empty, so either one opens the info
        // screen.
        if (StringUtil.isEmptyOrNull(haoma)) {
            ActivityRouter.getRoute("USERINFOACTIVITY").start(activity, anchorIntent);
            return;
        }
        WatchLiveActivity.start(activity, roomIntent);
    }

    /**
     * Grabs the red pack sid for the signed-in user; the room announces the grab (HBQInfo), and a
     * refusal (an empty pack ...) shows its message.
     */
    public void grabRedPack(String sid) {
        // The id and nickname are read from the cache at call time, so a change of account applies
        // to the next grab.
        UserCache cache = UserCache.getInstance().getCache();
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("sid", sid);
        param.add("userid", cache.userid);
        param.add("username", cache.nickname);
        // The request goes out with post rather than request, with sid, userid and username as
        // parameters.
        HttpClientUtil.getInstance(activity).post(ApiUrls.baseUrl + "room/redpack/grab", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                try {
                    JsonObject o = JsonParser.parseString(result).getAsJsonObject();
                    // A missing api_code or msg throws inside the try, and the catch reports it as
                    // a parse error instead of crashing.
                    if (!"200".equals(o.get("api_code").getAsString())) {
                        // Only non-200 answers show anything; a success shows nothing here.
                        activity.showToastShort(o.get("msg").getAsString());
                    }
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(activity).reportParseError(message, result);
                }
            }
        });
    }
}
