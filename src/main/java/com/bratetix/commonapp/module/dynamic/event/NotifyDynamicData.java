/*
 * like_num and comment_num are deltas, e.g. 1 after a like, -1 after an unlike, 0 when unchanged.
 */
package com.bratetix.commonapp.module.dynamic.event;

/**
 * Changes to a dynamic: amounts to add to its counts, and its new flags (empty: unchanged).
 */
public class NotifyDynamicData {
    public String dynamicId;
    public int like_num;
    public int comment_num;
    public String islike;
    public String iscollect;
    public String isbuy;
}
