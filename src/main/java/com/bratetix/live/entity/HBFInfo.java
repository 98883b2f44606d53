/*
 * Describes the pack by sid, plus the sender's id, nickname and fromyue and the room number; all
 * are read-only strings reached through getters.
 */
package com.bratetix.live.entity;

/** Room message: a red pack was sent (sid names the pack). */
public class HBFInfo {
    private String sid;
    private String fromid;
    private String fromnickname;
    private String fromyue;
    private String roomnumber;

    public String getSid() {
        return sid;
    }

    public String getFromid() {
        return fromid;
    }

    public String getFromnickname() {
        return fromnickname;
    }

    public String getFromyue() {
        return fromyue;
    }

    public String getRoomnumber() {
        return roomnumber;
    }
}
