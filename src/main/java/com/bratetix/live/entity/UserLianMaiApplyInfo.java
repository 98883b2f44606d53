/*
 * Carries the applying user's id and nickname as two public fields.
 */
package com.bratetix.live.entity;

/** Room message: a user applies to join the anchor (lian mai). */
public class UserLianMaiApplyInfo {
    public String userid;
    public String nickname;
}
