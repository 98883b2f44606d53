/*
 * A plain holder with three public string fields and no behaviour.
 */
package com.bratetix.commonapp.module.home;

/**
 * The weather posted to the home: city, temperature and weather text.
 */
public class CityWeatherData {

    public String city;
    public String tmp;
    public String wea;
}
