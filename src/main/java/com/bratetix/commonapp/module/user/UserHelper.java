/*
 * Wraps the signed-in user's HTTP calls about users. Nearly every call goes through request, which
 * prefixes the base URL, checks that the reply's api_code is "200", parses the data member into
 * the wanted type, and hands it to a small handler that builds an event and posts it on EventBus.
 * The user info and one-to-one info events also carry the hashCode, captured when the call is
 * made, so a later setHashCode cannot relabel an answer already in flight. Refused replies are
 * logged, bad replies are reported as parse errors, and neither produces an event.
 */
package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.common.follow.event.AttentionUserEvent;
import com.bratetix.commonapp.module.user.view.UserOnMicData;
import com.bratetix.commonapp.module.user.view.UserStatusData;
import com.bratetix.commonapp.pojo.user.OtoInfoResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.UserLiveStatusResponse;
import com.bratetix.commonapp.pojo.user.UserOnMicResponse;
import com.bratetix.commonapp.pojo.user.videovoice.VideoVoiceData;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.AppLog;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * The signed-in user's requests about users. Each answer is posted on EventBus as its event.
 */
public class UserHelper {

    /** Takes the data of a successful answer. */
    private interface DataHandler<T> {
        void onData(T data);
    }

    private final Application app;
    /**
     * Zero until setHashCode is called; it is read when a request starts, not when its answer
     * arrives.
     */
    private int hashCode;

    public UserHelper(Application app) {
        this.app = app;
    }

    /** The asking screen's hashCode, carried by the user info and one-to-one info events. */
    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    /** Says hi to the users the server found near the signed-in user (the radar screen's users). */
    public void sayHiToUsers() {
        // Sent with an empty parameter set and no callback, so its answer is not read and no event
        // follows.
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + ApiUrls.immsgSayHi, new ApiRequestParam(), null);
    }

    /** The user menu's confirm: share the user's page. */
    public void handleConfirm(Activity activity, String userid) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        ActivityRouter.getRoute("SHARECHOOSEACTIVITY").start(activity, intent);
    }

    /** The user menu's cancel: nothing to do beyond closing it. */
    public void handleCancel(Activity activity, String userid) {
        // Only writes a log line; no request is made.
        AppLog.log("user menu cancelled for " + userid);
    }

    public void loadUserInfo(final String userid) {
        // Captured now, so the event names the screen that asked even if setHashCode changes
        // before the answer comes back.
        final int asker = hashCode;
        // The id is appended to the path here, whereas the one-to-one, status and mic calls send
        // it as a userid parameter.
        request(ApiUrls.userDetail + userid, new ApiRequestParam(), User.class, user -> {
            OtherUserData data = new OtherUserData();
            data.hashCode = asker;
            data.userid = userid;
            data.user = user;
            EventBus.getDefault().post(data);
        });
    }

    /** The info of a user of a room's activity (act_id); it arrives as OtherUserData. */
    public void queryActUser(String actId, String userid) {
        loadUserInfo(userid);
    }

    public void loadOtoInfo(final String userid) {
        final int asker = hashCode;
        ApiRequestParam param = new ApiRequestParam();
        param.add("userid", userid);
        request(ApiUrls.onetooneStatus, param, OtoInfoResponse.class, info -> {
            UserOtoInfoData data = new UserOtoInfoData();
            data.hashCode = asker;
            data.userid = userid;
            data.info = info;
            EventBus.getDefault().post(data);
        });
    }

    public void loadLiveStatus(final String userid) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("userid", userid);
        request(ApiUrls.personOnline, param, UserLiveStatusResponse.class, status -> {
            // No hashCode is attached, so subscribers can tell these answers apart only by userid.
            UserStatusData data = new UserStatusData();
            data.userid = userid;
            data.status = status;
            EventBus.getDefault().post(data);
        });
    }

    public void loadOnMicStatus(final String userid) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("userid", userid);
        request(ApiUrls.personOnMic, param, UserOnMicResponse.UserMicInfo.class, info -> {
            UserOnMicData data = new UserOnMicData();
            data.userid = userid;
            data.info = info;
            EventBus.getDefault().post(data);
        });
    }

    public void loadVoice(final String userid) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("userid", userid);
        // The path is a literal, not an ApiUrls field; request still prefixes it with the base
        // URL.
        request("users/voice?", param, VideoVoiceData.class, voice -> {
            UserVideoVoiceData data = new UserVideoVoiceData();
            data.userid = userid;
            data.data = voice;
            EventBus.getDefault().post(data);
        });
    }

    public void follow(Activity activity, String userid, String source) {
        ApiRequestParam param = new ApiRequestParam();
        // A null source is sent as an empty string, so the parameter is always present.
        param.add("source", source == null ? "" : source);
        changeFollow(ApiUrls.follow + userid, param, userid);
    }

    public void unfollow(Activity activity, String userid) {
        changeFollow(ApiUrls.unfollow + userid, new ApiRequestParam(), userid);
    }

    /**
     * Shared by follow and unfollow. The answer's is_follow value is copied as text into the
     * event, so the event reports the state the server returned.
     */
    private void changeFollow(String url, ApiRequestParam param, final String userid) {
        request(url, param, JsonObject.class, answer -> {
            FollowUserData data = new FollowUserData();
            data.userid = userid;
            data.isfollow = answer.get("is_follow").getAsString();
            EventBus.getDefault().post(data);
        });
    }

    /** Puts the user on (true) or off (false) the signed-in user's blacklist. */
    public void setUserFlag(Activity activity, String userid, boolean flag) {
        // The answer is parsed and then dropped, so a blacklist change posts no event.
        request((flag ? ApiUrls.blacklistAdd : ApiUrls.blacklistDelete) + userid, new ApiRequestParam(), JsonElement.class, answer -> {
        });
    }

    /** Saves the signed-in user's gender, then loads the user's info again. */
    public void saveGender(final String userid, String gender) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("gender", gender);
        // The info is reloaded only after the save succeeds, so its event shows the saved gender
        // and carries the hashCode current when the save's answer arrives.
        request(ApiUrls.userSave, param, JsonElement.class, answer -> loadUserInfo(userid));
    }

    /** Sends the request; a successful answer's data, read as the type, goes to the handler. */
    private <T> void request(String path, ApiRequestParam param, final Class<T> type, final DataHandler<T> handler) {
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + path, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                T data;
                try {
                    JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                    // Any api_code other than "200" is logged and dropped; the handler does not
                    // run and no event is posted.
                    if (!"200".equals(reply.get("api_code").getAsString())) {
                        AppLog.log("user request refused: " + result);
                        return;
                    }
                    // A missing or JSON null data member parses to null, so a handler may receive
                    // null data.
                    data = new Gson().fromJson(reply.get("data"), type);
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(app).reportParseError(message, result);
                    return;
                }
                // Called outside the try, so an exception thrown by a handler is not caught as a
                // parse error.
                handler.onData(data);
            }
        });
    }

    /** Follows the user from a room (actId: the room's activity); the answer is posted as an AttentionUserEvent. */
    public void follow(String actId, final String userid) {
        ApiRequestParam param = new ApiRequestParam();
        // A null actId is sent as an empty string.
        param.add("act_id", actId == null ? "" : actId);
        // Unlike the other follow, the whole answer object goes on as text in an
        // AttentionUserEvent, and no FollowUserData is posted.
        request(ApiUrls.follow + userid, param, JsonObject.class, answer -> {
            AttentionUserEvent event = new AttentionUserEvent();
            event.result = answer.toString();
            EventBus.getDefault().post(event);
        });
    }
}
