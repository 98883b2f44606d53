/*
 * Carries just the id of the promoted user, read through getUserid.
 */
package com.bratetix.live.entity;

/** Room message: a user was made an admin of the room. */
public class AddAdmin {
    private String userid;

    public String getUserid() {
        return userid;
    }
}
