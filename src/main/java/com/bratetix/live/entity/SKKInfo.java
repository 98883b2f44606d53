/*
 * Carries the liking user's id and nickname as two public fields, nothing more.
 */
package com.bratetix.live.entity;

/** Room message: a user liked the room. */
public class SKKInfo {
    public String userid;
    public String nickname;
}
