/*
 * Collects the show's settings through setters and sends them in one request when startShow runs.
 * Each setter only stores a value, and startShow reads them all, so every setter must be called
 * before it. The answer, a parse failure and a network failure each post one StartShowResult on
 * the default EventBus, so a subscriber hears back on every path.
 */
package com.bratetix.commonapp.module.room;

import android.app.Activity;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.util.StringUtil;

/**
 * Sends the start-show request with the show's settings and posts the StartShowResult on EventBus
 * (a failed request posts an error result). Unset settings are not sent; the location is sent only
 * while it is on.
 */
public class StartLiveHelper {

    /**
     * Serves only as the context for the HTTP client.
     */
    private final Activity activity;
    private String cityName;
    private String latitude;
    private String longitude;
    /**
     * Gates city, lat and lng: while it is false they are left out, even when set.
     */
    private boolean locationOn;
    private String gameId;
    private boolean payMode;
    private String roomPassword;
    private boolean specialMode;
    private String tagId;
    private String title;
    private String liveMode;
    private String seatCount;
    private String chatType;
    private String groupId;

    public StartLiveHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLocationOn(boolean locationOn) {
        this.locationOn = locationOn;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPayMode(boolean payMode) {
        this.payMode = payMode;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }

    public void setSpecialMode(boolean specialMode) {
        this.specialMode = specialMode;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLiveMode(String liveMode) {
        this.liveMode = liveMode;
    }

    public void setSeatCount(String seatCount) {
        this.seatCount = seatCount;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void startShow() {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.setAction(ApiUrls.startShow);
        // The room number comes from the signed-in user's cached usernumber, not from a setter.
        param.add("roomnumber", UserCache.getInstance().getCache().usernumber);
        // title and roompwd go through add directly, not addIfSet, so they are not filtered when
        // unset.
        param.add("title", title);
        addIfSet(param, "tagid", tagId);
        if (locationOn) {
            addIfSet(param, "city", cityName);
            addIfSet(param, "lat", latitude);
            addIfSet(param, "lng", longitude);
        }
        param.add("roompwd", roomPassword);
        // Booleans are sent as "1" or "0"; the default, false, sends "0".
        param.add("paymode", payMode ? "1" : "0");
        addIfSet(param, "gameid", gameId);
        param.add("special_mode", specialMode ? "1" : "0");
        addIfSet(param, "live_mode", liveMode);
        addIfSet(param, "seat_count", seatCount);
        addIfSet(param, "chattype", chatType);
        addIfSet(param, "groupid", groupId);
        // Live mode and seat count are set only for the act modes that have them, so they hold
        // for one request.
        liveMode = null;
        seatCount = null;
        // The cleared live mode and seat count were already added to param above, so this request
        // still carries them.
        HttpClientUtil.getInstance(activity).request(ApiUrls.baseUrl + ApiUrls.iumobileApisIndexPhp, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                StartShowResult startShowResult;
                try {
                    // Gson can return null as well as throw, and both cases lead into the null
                    // check below.
                    startShowResult = new Gson().fromJson(result, StartShowResult.class);
                } catch (RuntimeException e) {
                    startShowResult = null;
                }
                if (startShowResult == null) {
                    HttpClientUtil.getInstance(activity).reportParseError(message, result);
                    // The subscriber gets a new default StartShowResult, the same as onFailure
                    // posts.
                    startShowResult = new StartShowResult();
                }
                EventBus.getDefault().post(startShowResult);
            }

            @Override
            public void onFailure(CallMessage message, Throwable e) {
                super.onFailure(message, e);
                // A network failure still posts, so a screen waiting on the result is not left
                // hanging.
                EventBus.getDefault().post(new StartShowResult());
            }
        });
    }

    private static void addIfSet(HttpClientUtil.ApiRequestParam param, String key, String value) {
        // Null and empty are both skipped, so clearing a setting with either one leaves its key
        // out of the request.
        if (!StringUtil.isEmptyOrNull(value)) {
            param.add(key, value);
        }
    }
}
