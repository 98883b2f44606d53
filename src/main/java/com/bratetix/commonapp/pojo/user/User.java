/*
 * Gson target for a user, made Serializable so it can sit inside DynamicItem and LiveItem. Its
 * flags are strings that read as true only when exactly "1". Two helpers turn the time and
 * distance fields into display text.
 */
package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * A user as the api sends it (an anchor of a room, a member ...).
 */
public class User implements Serializable {
    public String id;
    public String userid;
    /** The user's number, which is also the number of the user's room. */
    public String haoma;
    public String nickname;
    public String avatar;
    /** When the user last changed the avatar; part of the avatar's url. */
    public String update_avatar_time;
    public String live_banner;
    /** The user's points (what the user was given). */
    public String totalpoint;
    /** "1" when the signed-in user follows this user. */
    public String is_follow;
    /** "1" when the two follow each other. */
    public String is_friend;
    public String guizhu;
    /** Until when the vip lasts, in seconds. */
    public String vip_util;
    public String viplevel;
    /** "1" male, "2" female. */
    public String gender;
    public String role;
    public String rank_id;
    public String anchor_rank_id;
    public String fans_num;
    public String haoyou_num;
    public String follow_num;
    public String summary;
    /** The user's tags, comma separated. */
    public String hobby;
    /** "1" a verified anchor. */
    public String verified;
    /** "1" a verified person. */
    public String pverified;
    /** "1" while the user is live. */
    public String is_living;
    /** "1" while the user takes one-to-one calls. */
    public String oto_on;
    /** The one-to-one state: "free", "busy" or "offline". */
    public String oto_status;
    /** When the user was last online, in seconds. */
    public String online_time;
    /** How far the user is, in meters. */
    public String distance;

    /**
     * Null or any text other than "1" gives false; the same rule holds for the flag getters below.
     */
    public boolean isFollow() {
        return "1".equals(is_follow);
    }

    public boolean isFriend() {
        return "1".equals(is_friend);
    }

    public boolean isVerified() {
        return "1".equals(verified);
    }

    public boolean isPVerified() {
        return "1".equals(pverified);
    }

    public boolean isLiving() {
        return "1".equals(is_living);
    }

    public boolean isOTOOn() {
        return "1".equals(oto_on);
    }

    /**
     * Compares the exact lowercase word, so "Free" or null give false.
     */
    public boolean isOtoFree() {
        return "free".equals(oto_status);
    }

    /** When the user was last online: "yyyy-MM-dd HH:mm", or "" when unknown. */
    public String getFormatOnlineTime1() {
        try {
            // Seconds become milliseconds for Date; SimpleDateFormat formats them in the device's
            // default time zone.
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US)
                    .format(new java.util.Date(Long.parseLong(online_time) * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** How far the user is: "0.8km", or "" when unknown. */
    public String getFormatDistance1() {
        try {
            // Meters to kilometers with one decimal: "800" gives "0.8km" and "1260" gives "1.3km".
            return String.format(java.util.Locale.US, "%.1fkm", Double.parseDouble(distance) / 1000);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    /**
     * Returns userid, not the id field.
     */
    public String getUserId() {
        return userid;
    }
}
