/*
 * Fetches the room's admins with a GET to room/admins, turns the returned users into their user
 * ids, and replaces the ViewerActivity's admins list with them. The viewer is held from
 * construction and written from the HTTP callback. A reply that fails to parse is reported and
 * leaves the previous list in place.
 */
package com.bratetix.commonapp.module.room.viewer;

import android.content.Context;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.live.entity.RoomTopUser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/** Loads the room's admins (room/admins) into the viewer's admins. */
public class AdminHelper {

    private final ViewerActivity viewer;

    public AdminHelper(ViewerActivity viewer) {
        this.viewer = viewer;
    }

    public void loadAdminList(Context context, String roomnumber) {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("roomnumber", roomnumber);
        HttpClientUtil.getInstance(context).get(ApiUrls.baseUrl + "room/admins", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                ArrayList<RoomTopUser> users;
                try {
                    // The reply must be a JSON object whose data member parses as a list of
                    // RoomTopUser. A non-object reply or a data member of the wrong shape throws
                    // and goes to the catch.
                    JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                    users = new Gson().fromJson(reply.get("data"), new TypeToken<ArrayList<RoomTopUser>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(context).reportParseError(message, result);
                    return;
                }
                ArrayList<String> admins = new ArrayList<>();
                // A missing data member gives a null list, which becomes an empty admin list
                // instead of keeping the old one.
                if (users != null) {
                    for (RoomTopUser user : users) {
                        admins.add(user.userid);
                    }
                }
                // The whole list is swapped at once. setRoomInfo also writes admins, so whichever
                // of the two finishes last decides what isRoomAdmin sees.
                viewer.admins = admins;
            }
        });
    }
}
