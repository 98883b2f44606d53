/*
 * Carries the room's mic status with the seated and waiting users; the static helpers classify one
 * user's state string.
 */
package com.bratetix.live.entity;

import java.util.ArrayList;

/** Room message: the mic seats (users), their status and the waiting users. */
public class MicStatusInfo {
    public String status;
    public ArrayList<User> users;
    public ArrayList<User> waitusers;

    /** A mic state: "1" muted, "2" locked. */
    public static boolean isMute(String state) {
        // equals is called on the literal, so a null state gives false instead of an exception,
        // and the same holds in isLock.
        return "1".equals(state);
    }

    public static boolean isLock(String state) {
        return "2".equals(state);
    }

    /** A user on a mic seat or waiting for one. */
    public static class User {
        public String userid;
        public String nickname;
        public String state;
    }
}
