/*
 * Grabs a tapped red pack by posting its sid, with the user's id and nickname, to the server's
 * grab endpoint. Only a failure reply is shown here, as a toast with the server's msg. A reply
 * that cannot be read in the expected shape is passed to the HTTP client's reportParseError.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.widget.view.redpack.RedPackFramLayout;
import com.bratetix.live.entity.HBFInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/** A tapped red pack is grabbed; the server tells the room who got how much (HBQInfo). */
class FullScreenRedPackListener implements RedPackFramLayout.Listener {

    final FullScreenPushActivity activity;

    FullScreenRedPackListener(FullScreenPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRedPackClick(HBFInfo info) {
        // The grabber's id and nickname come from the cached user, not from the red pack.
        UserCache cache = UserCache.getInstance().getCache();
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("sid", info.getSid());
        param.add("userid", cache.userid);
        param.add("username", cache.nickname);
        HttpClientUtil.getInstance(activity).post(ApiUrls.baseUrl + "room/redpack/grab", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    JsonObject o = JsonParser.parseString(result).getAsJsonObject();
                    // api_code is compared as text, so a numeric 200 in the reply also reads as
                    // "200". Any other code shows the reply's msg.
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
