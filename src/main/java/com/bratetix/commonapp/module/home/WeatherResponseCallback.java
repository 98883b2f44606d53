/*
 * Handles the weather HTTP reply. The JSON body is parsed with Gson, and when api_code is "200"
 * the address, temperature and weather fields are copied into a CityWeatherData and posted on the
 * default EventBus. Failures only run the base handling, and problems while parsing are reported
 * through HttpClientUtil along with the raw body.
 */
package com.bratetix.commonapp.module.home;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.home.CityWeather;
import com.bratetix.commonapp.pojo.home.CityWeatherResponse;
import com.bratetix.commonapp.util.HttpClientUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class WeatherResponseCallback extends HttpCallback {

    final WeatherRequester requester;
    WeatherResponseCallback(WeatherRequester r){
        this.requester = r;
    }

    @Override
    public void onFailure(CallMessage cm, Throwable arg1) {
        super.onFailure(cm, arg1);

    }

    @Override
    public void onSuccess(CallMessage cm, String result) {
        super.onSuccess(cm, result);
        try {
            Gson gson = new Gson();

            CityWeatherResponse cityWeatherResponse = gson.fromJson(result, CityWeatherResponse.class);
            // A null parsed response or a null code throws and falls to the catch block; any code
            // other than "200" posts nothing.
            if (cityWeatherResponse.getApi_code().equals("200")) {
                CityWeatherData cityWeatherData = new CityWeatherData();
                // If data is absent, reading weather.address throws, and the reply is reported as
                // a parse error instead of posting an event.
                CityWeather weather = cityWeatherResponse.data;
                cityWeatherData.city = weather.address;
                cityWeatherData.tmp = weather.tmp;
                cityWeatherData.wea = weather.wea;

                EventBus.getDefault().post(cityWeatherData);
            }
        } catch (Exception e) {
            // Any exception in the try block is reported with the call message and the raw result,
            // through the requester's application.
            HttpClientUtil.getInstance(requester.app).reportParseError(cm, result);
        }
    }
}
