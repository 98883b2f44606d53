/*
 * Holds the user's id and number as strings, readable through getters only, with no setters.
 */
package com.bratetix.live.entity;

/** Room message: a user went on the mic. */
public class ShangMaiInfo {
    private String userid;
    private String usernumber;

    public String getUserid() {
        return userid;
    }

    public String getUsernumber() {
        return usernumber;
    }
}
