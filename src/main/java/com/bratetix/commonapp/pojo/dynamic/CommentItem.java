/*
 * Gson target holding one comment's id, author and text.
 */
package com.bratetix.commonapp.pojo.dynamic;

/** A comment on a dynamic as the api sends it. */
public class CommentItem {
    public String id;
    public String userid;
    public String nickname;
    public String content;
}
