/*
 * Sends the chosen image as the "file" part, together with the user's room number, and reports the
 * result by toast. On success it writes the returned cover into the cached user and saves it. Any
 * other reply code shows the server's msg. A reply that cannot be read, or a failed request, shows
 * the upload-failed text.
 */
package com.bratetix.commonapp.helper.upload;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Uploads a room cover (action upload_cover); the stored cover becomes the user's live banner.
 */
public class CoverUploader {

    private final Application app;

    public CoverUploader(Application app) {
        this.app = app;
    }

    public void upload(final Activity activity, String path) {
        // Read once here, and the callback later updates this same object.
        final UserCache cache = UserCache.getInstance().getCache();
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("roomnumber", cache.usernumber);
        String url = ApiUrls.baseUrl + ApiUrls.iumobileApisIndexPhp + "action=" + ApiUrls.uploadCover;
        HttpClientUtil.getInstance(app).upload(url, param, "file", new File(path), new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                String msg;
                try {
                    JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                    if ("200".equals(json.get("api_code").getAsString())) {
                        // Saving makes this object the shared user, so later readers see the new
                        // banner at once.
                        cache.live_banner = json.getAsJsonObject("data").get("upload_cover").getAsString();
                        UserCache.getInstance().saveCache(cache);
                        msg = activity.getString(R.string.startshow_cover_uploaded);
                    } else {
                        msg = json.get("msg").getAsString();
                    }
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(app).reportParseError(message, result);
                    msg = activity.getString(R.string.startshow_cover_upload_fail);
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(CallMessage message, Throwable e) {
                super.onFailure(message, e);
                // Network or server errors show the same fail text as a reply that cannot be
                // parsed.
                Toast.makeText(activity, R.string.startshow_cover_upload_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
