/*
 * Gson target for one room entry, with helpers that turn the server's string flags into booleans.
 * Only the exact strings "audio" and "1" count as true.
 */
package com.bratetix.commonapp.pojo.livelist;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * One room of a live list, or a group's live in a group list. native_* fields are set by the app,
 * never by the api.
 */
public class LiveItem implements Serializable {
    public User anchor;
    public String title;
    /** "video" for a video room, "audio" for a voice (one-to-one) room. */
    public String live_type;
    /** "1" while the room is live. */
    public String is_live;
    public String viewer_source;
    public String groupid;
    public String name;
    public String avatar;
    public String player;

    /** The category an item of a game-show list belongs to. */
    public transient GameShowListCate native_cate;
    /** True for the header item inserted before a category's first item. */
    public transient boolean native_isHead;

    /**
     * Any value other than "audio", null included, counts as not audio.
     */
    public boolean isAudioItem() {
        return "audio".equals(live_type);
    }

    public boolean isLiving() {
        return "1".equals(is_live);
    }

    /**
     * Returns the anchor field.
     */
    public User getUser() {
        return anchor;
    }
}
