/*
 * Public fields filled in by the poster; user is whatever the answer's data parsed to, which may
 * be null.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.User;

/**
 * Posted on EventBus when a user's info arrived: the user asked for, and the hashCode of the
 * screen that asked (so only that screen applies it).
 */
public class OtherUserData {
    public int hashCode;
    public String userid;
    public User user;
}
