/*
 * Carries whose list loaded and the server's dynamic total, kept as text.
 */
package com.bratetix.commonapp.module.dynamic;

/** Posted on EventBus when a page of a user's dynamics loaded, with how many the user has. */
public class UserDyanmicListStatus {
    public String userid;
    public String dynamic_totalnum;
}
