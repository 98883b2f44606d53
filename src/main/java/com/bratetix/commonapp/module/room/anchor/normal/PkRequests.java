/*
 * Sends the anchor's two PK requests over HTTP, invite and accept, which differ only in the path.
 * Both post this room's number and the other room's number, and a failure reply shows the server's
 * message as a toast. A new instance is made per request, and it keeps nothing but the screen.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/** The anchor's PK requests to the server: invite another anchor's room, accept an invite. */
class PkRequests {

    final FullScreenPushActivity activity;

    PkRequests(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    void invite(String toRoomnumber) {
        send("pk/invite", toRoomnumber);
    }

    void accept(String fromRoomnumber) {
        send("pk/accept", fromRoomnumber);
    }

    /**
     * Example: invite("1002") from room 1001 posts roomnumber=1001 and other=1002 to the base URL
     * plus pk/invite.
     */
    private void send(String path, String otherRoom) {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("roomnumber", activity.getRoomNumber());
        param.add("other", otherRoom);
        HttpClientUtil.getInstance(activity).post(ApiUrls.baseUrl + path, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    JsonObject o = JsonParser.parseString(result).getAsJsonObject();
                    // Any api_code other than the string 200 shows the reply's msg; a success
                    // shows nothing. Malformed or non-object JSON, or a missing field, throws and
                    // lands in the catch.
                    if (!"200".equals(o.get("api_code").getAsString())) {
                        activity.showToastShort(o.get("msg").getAsString());
                    }
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(activity).reportParseError(message, result);
                }
            }
        });
    }
}
