/*
 * Event object pairing a user id with that user's loaded live-status answer.
 */
package com.bratetix.commonapp.module.user.view;

import com.bratetix.commonapp.pojo.user.UserLiveStatusResponse;

/** Posted on EventBus when a user's live state loaded. */
public class UserStatusData {
    public String userid;
    public UserLiveStatusResponse status;
}
