package com.bratetix.commonapp.pojo.dynamic;

import java.io.Serializable;

/**
 * A dynamic (a post with photos) and its counts and the signed-in user's flags ("1" set).
 */
public class DynamicItem implements Serializable {
    public String id;
    public String content;
    public String like_num;
    public String comment_num;
    public String iszan;
    public String is_collect;
    public String is_buy;
}
