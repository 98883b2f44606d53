/*
 * The nested holder carries only the room number; the outer class has no fields.
 */
package com.bratetix.commonapp.pojo.user;

/** The answer about a user's mic: the room whose mic the user is on, if any. */
public class UserOnMicResponse {
    public static class UserMicInfo {
        public String roomnumber;
    }
}
