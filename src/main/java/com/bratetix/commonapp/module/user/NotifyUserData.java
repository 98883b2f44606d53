/*
 * Carries the user cache object itself for subscribers to read.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.cache.user.UserCache;

/** Posted on EventBus when the signed-in user's cached data changed. */
public class NotifyUserData {
    public UserCache userCache;
}
