/*
 * Gson target for one post, with its counts and flags kept as the server's text. It is
 * Serializable, which also requires the nested User to be Serializable, as it is.
 */
package com.bratetix.commonapp.pojo.dynamic;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * A dynamic (a post with photos) and its counts and the signed-in user's flags ("1" set).
 */
public class DynamicItem implements Serializable {
    public String id;
    public String content;
    /**
     * Counts arrive as text and must be parsed before any arithmetic.
     */
    public String like_num;
    public String comment_num;
    /**
     * iszan, is_collect and is_buy all follow the "1"-means-set rule.
     */
    public String iszan;
    public String is_collect;
    public String is_buy;
    /** The author. */
    public User user;
    /** The video of a video post. */
    public String vod_id;
    /** The posts above and below this one in the list it came from: dynamic id, room number, cover. */
    public String post_top;
    public String haoma_top;
    public String post_top_img;
    public String post_bottom;
    public String haoma_bottom;
    public String post_bottom_img;
    /** What a share of the post shows. */
    public String post_share_name;
    public String post_share_desc;
    public String post_share_url;
    public String post_share_image;
}
