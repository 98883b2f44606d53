package com.bratetix.live.entity;

/** Room message: the room's host (zhu chi) changed to this user. */
public class ZhuChiInfo {
    public String userid;
    public String nickname;
}
