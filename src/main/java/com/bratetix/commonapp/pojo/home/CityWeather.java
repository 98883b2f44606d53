/*
 * Plain Gson target; all three values stay as the server's text.
 */
package com.bratetix.commonapp.pojo.home;

/**
 * The weather of a city as the server sends it.
 */
public class CityWeather {

    public String address;
    public String tmp;
    public String wea;
}
