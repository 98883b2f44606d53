/*
 * Carries who left as id, number and nickname, plus the viewer count, all as read-only strings;
 * viewnum stays text and must be parsed for arithmetic.
 */
package com.bratetix.live.entity;

/** Room message: a member left the room; viewnum is the room's viewer count after it. */
public class ByeInfo {
    private String userid;
    private String usernumber;
    private String nickname;
    private String viewnum;

    public String getUserid() {
        return userid;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getViewnum() {
        return viewnum;
    }
}
