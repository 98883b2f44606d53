package com.bratetix.commonapp.module.user;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.AppLog;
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

    /** The user menu's confirm: share the user's page. */
    public void handleConfirm(Activity activity, String userid) {
        Intent intent = new Intent();
        intent.putExtra("USERID", userid);
        ActivityRouter.getRoute("SHARECHOOSEACTIVITY").start(activity, intent);
    }

    /** The user menu's cancel: nothing to do beyond closing it. */
    public void handleCancel(Activity activity, String userid) {
        AppLog.log("user menu cancelled for " + userid);
    }
}
