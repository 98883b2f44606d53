// Stand-in for the maker's AMap location wrapper (com.bratetix.amap): no location service here; it counts the starts it is asked for.
package com.bratetix.amap;

public class AmapLocationHelper {

    public static int startCount;

    public static void startLocation() {
        startCount++;
    }
}
