// Stand-in for the beauty library's settings (camera filter on/off and its level).
package com.bratetix.beauty;

public class BeautyConfig {

    public boolean beautyOn = true;
    public int level = 50;
}
