package com.bratetix.commonapp.module.user;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;

/**
 * The signed-in user's requests about users.
 */
public class UserHelper {

    private final Application app;

    public UserHelper(Application app) {
        this.app = app;
    }

    /** Says hi to the users the server found near the signed-in user (the radar screen's users). */
    public void sayHiToUsers() {
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + ApiUrls.immsgSayHi, new ApiRequestParam(), null);
    }
}
