/*
 * Two public ids: userid for the player who chose and loverid for the one chosen.
 */
package com.bratetix.live.entity;

/** Room message: the lover a marry-game player chose. */
public class MarryLoverInfo {
    public String userid;
    public String loverid;
}
