/*
 * Public string fields describe the two rooms, the time, double_time and each side's anchor id,
 * nickname and level image.
 */
package com.bratetix.live.entity;

/** Room message: a PK between rooms from and to started. */
public class PKStartInfo {
    public String from;
    public String to;
    public String time;
    public String double_time;
    public String from_userid;
    public String to_userid;
    public String from_nickname;
    public String to_nickname;
    public String from_level_image;
    public String to_level_image;
}
