/*
 * sid is a public field, while the grabber's id and name and the get amount are read through
 * getters; all are strings.
 */
package com.bratetix.live.entity;

/** Room message: a user grabbed get from the red pack sid. */
public class HBQInfo {
    public String sid;
    private String userid;
    private String username;
    private String get;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getGet() {
        return get;
    }
}
