/*
 * Carries only the id of the demoted user, read through getUserid.
 */
package com.bratetix.live.entity;

/** Room message: a user is no longer an admin of the room. */
public class DelAdmin {
    private String userid;

    public String getUserid() {
        return userid;
    }
}
