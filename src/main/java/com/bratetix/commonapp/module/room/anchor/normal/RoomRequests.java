/*
 * Holds the push screen's room HTTP work: loading the admin ids of a room and keeping the sids of
 * red packs reported done. The admin load parses the reply's data array into user ids and hands
 * the whole list to the screen. The done sids live in this instance only, so the same instance
 * must be kept for the list to build up.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.room.option.RoomOptionDialog;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/** Loads the room's admins for the room's user options, and completes shared red packs. */
class RoomRequests {

    final FullScreenPushActivity activity;
    /** The red packs whose sharing completed. */
    final ArrayList<String> doneSids = new ArrayList<>();

    RoomRequests(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    /** The room's admin ids, for the options offered on users. */
    void loadAdminList(RoomOptionDialog.Listener optionListener, String roomnumber) {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("roomnumber", roomnumber);
        // A GET with the room number as its only parameter; the result arrives later in the
        // callback, not as a return value.
        HttpClientUtil.getInstance(activity).get(ApiUrls.baseUrl + "room/admins?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    ArrayList<String> admins = new ArrayList<>();
                    // Example: data [{userid:"7"},{userid:"9"}] gives the list [7, 9]. A missing
                    // data array or an entry without userid throws, so setAdmins is skipped and
                    // the parse error is reported instead.
                    for (JsonElement e : JsonParser.parseString(result).getAsJsonObject().getAsJsonArray("data")) {
                        admins.add(e.getAsJsonObject().get("userid").getAsString());
                    }
                    activity.setAdmins(admins);
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(activity).reportParseError(message, result);
                }
            }
        });
    }

    void onRedPackDone(String sid) {
        // Duplicates are not filtered: a sid added twice is listed twice.
        doneSids.add(sid);
    }
}
