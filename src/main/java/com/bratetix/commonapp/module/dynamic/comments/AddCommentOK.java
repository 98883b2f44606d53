/*
 * Carries only the commented dynamic's id; CommentRequester posts it first.
 */
package com.bratetix.commonapp.module.dynamic.comments;

/** Posted on EventBus when a comment on the dynamic was added. */
public class AddCommentOK {
    public String dynamicid;
}
