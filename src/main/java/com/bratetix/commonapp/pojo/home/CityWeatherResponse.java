/*
 * Gson target of the weather answer; data stays null when the JSON lacks it.
 */
package com.bratetix.commonapp.pojo.home;

/**
 * The server's answer to a weather query.
 */
public class CityWeatherResponse {

    public String api_code;
    public String msg;
    public CityWeather data;

    public String getApi_code() {
        return api_code;
    }
}
