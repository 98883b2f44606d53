/*
 * Names the two rooms facing each other and the PK type, and answers which side a given room is
 * on.
 */
package com.bratetix.live.entity;

/** Room message: a team PK between the left and the right room started; pk_type 1 is a team PK. */
public class TeamPkStartInfo {
    public String left_roomnumber;
    public String right_roomnumber;
    public int pk_type;

    public boolean isLeft(String roomnumber) {
        // A null room, or one matching neither side, counts as not left.
        return roomnumber != null && roomnumber.equals(left_roomnumber);
    }

    /** The room on the other side from roomnumber. */
    public String anotherRoomnumber(String roomnumber) {
        // Anything not equal to the left room gets the left room back, so a null or unknown room
        // also yields left_roomnumber.
        return isLeft(roomnumber) ? right_roomnumber : left_roomnumber;
    }
}
