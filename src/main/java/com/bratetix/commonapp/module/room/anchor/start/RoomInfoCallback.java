/*
 * Parses the get_room_info response and hands its data, turned into a RoomInfo, to the start-show
 * screen. A response whose api_code is not "200" or that has no data is ignored without a report.
 */
package com.bratetix.commonapp.module.room.anchor.start;

import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * The anchor's room info (get_room_info), handed to the screen's onRoomInfo.
 */
class RoomInfoCallback extends HttpCallback {

    final StartShowActivity activity;

    RoomInfoCallback(StartShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        // The base onSuccess runs first, whatever the body holds.
        super.onSuccess(message, result);
        try {
            JsonObject json = JsonParser.parseString(result).getAsJsonObject();
            // api_code is compared as text, so a numeric 200 matches as well through getAsString.
            if (!"200".equals(json.get("api_code").getAsString()) || !json.has("data")) {
                return;
            }
            activity.onRoomInfo(new Gson().fromJson(json.get("data"), RoomInfo.class));
        } catch (RuntimeException e) {
            // Any runtime error inside the try is reported as a parse error, including a body that
            // is not a JSON object, a missing api_code, data that does not fit RoomInfo, or an
            // error thrown by onRoomInfo.
            HttpClientUtil.getInstance(activity).reportParseError(message, result);
        }
    }
}
