package com.bratetix.live.entity;

/** Room message: a user went off the mic. */
public class XiaMaiInfo {
    private String userid;
    private String usernumber;

    public String getUserid() {
        return userid;
    }

    public String getUsernumber() {
        return usernumber;
    }
}
