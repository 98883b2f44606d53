/*
 * Sends the option the anchor picked for a user to the server, along with this room's number and
 * the user's id.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.room.option.RoomOptionDialog;
import com.bratetix.commonapp.util.HttpClientUtil;

import lib.okhttp.simple.HttpCallback;

/** The anchor's option on a user goes to the server (admin, kick, noble). */
class RoomOptionListener implements RoomOptionDialog.Listener {

    final FullScreenPushActivity activity;

    RoomOptionListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOption(String userid, String option) {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("roomnumber", activity.getRoomNumber());
        param.add("userid", userid);
        param.add("option", option);
        // The callback overrides nothing, so the reply is not read here and success or failure
        // shows nothing.
        HttpClientUtil.getInstance(activity).post(ApiUrls.baseUrl + "room/option", param, new HttpCallback() {
        });
    }
}
