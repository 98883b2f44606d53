/*
 * Holds the user id and the follow flag as the answer gave them, kept as a string.
 */
package com.bratetix.commonapp.module.user;

/** Posted on EventBus when a follow or unfollow of a user went through. */
public class FollowUserData {
    public String userid;
    /** "1" followed, "0" not. */
    public String isfollow;
}
