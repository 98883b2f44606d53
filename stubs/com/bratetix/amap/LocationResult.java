// Stand-in for the maker's wrapper of the AMap location SDK: the fix it posts on EventBus.
package com.bratetix.amap;

public class LocationResult {

    public boolean isSuccess;
    public String cityName;
    public String lat;
    public String lng;
}
