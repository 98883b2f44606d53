/*
 * Holds both sides' final values, top user lists and anchor ids, nicknames and level images as
 * public fields, with from and to in the names telling the two rooms apart.
 */
package com.bratetix.live.entity;

import java.util.ArrayList;

/** Room message: the PK between rooms from and to ended; winner is the winning room. */
public class PKEndInfo {
    public String from;
    public String to;
    public String time;
    public String winner;
    public String fromvalue;
    public String tovalue;
    public ArrayList<String> usersfrom;
    public ArrayList<String> usersto;
    public String from_userid;
    public String to_userid;
    public String from_nickname;
    public String to_nickname;
    public String from_level_image;
    public String to_level_image;
}
