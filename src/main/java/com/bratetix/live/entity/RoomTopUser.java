/*
 * The id, nickname and avatar are public strings for display.
 */
package com.bratetix.live.entity;

/** One of the room's top users. */
public class RoomTopUser {
    public String userid;
    public String nickname;
    public String avatar;
}
