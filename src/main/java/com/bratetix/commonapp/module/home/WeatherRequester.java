/*
 * Sends a GET request for weather info and hands the reply to WeatherResponseCallback, which
 * parses it and broadcasts it.
 */
package com.bratetix.commonapp.module.home;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.HttpClientUtil;

import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

public class WeatherRequester {

    Application app;

    public WeatherRequester(Application application) {
        this.app = application;
    }

    public void queryWeather(String info) {
        RequestParam param = new HttpClientUtil.ApiRequestParam();

        // A null or empty city is omitted, so the request has no city parameter.
        if (!StringUtil.isEmptyOrNull(info)) {
            param.add("city", info);
        }

        // The requester passes itself so that the callback can reach app.
        HttpClientUtil.getInstance(app).get(ApiUrls.baseUrl + "v4/weather/info?", param, new WeatherResponseCallback(this));
    }
}
