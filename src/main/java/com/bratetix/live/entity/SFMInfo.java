/*
 * All five fields are read-only strings reached through getters; fromyue, toyue and topoint are
 * kept as text and need parsing for arithmetic. SANInfo repeats the same five-field shape.
 */
package com.bratetix.live.entity;

/** Room message: a paid SFM action from fromid to the room with the balances after it. */
public class SFMInfo {
    private String fromid;
    private String fromyue;
    private String roomnumber;
    private String toyue;
    private String topoint;

    public String getFromid() {
        return fromid;
    }

    public String getFromyue() {
        return fromyue;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public String getToyue() {
        return toyue;
    }

    public String getTopoint() {
        return topoint;
    }
}
