/*
 * Event object pairing a user id with that user's loaded mic details.
 */
package com.bratetix.commonapp.module.user.view;

import com.bratetix.commonapp.pojo.user.UserOnMicResponse;

/** Posted on EventBus when a user's mic state loaded. */
public class UserOnMicData {
    public String userid;
    public UserOnMicResponse.UserMicInfo info;
}
