/*
 * Event object carrying one user's one-to-one call info; subscribers compare hashCode to pick out
 * the answer to their own request.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.OtoInfoResponse;

/** Posted on EventBus when a user's one-to-one info loaded; hashCode names the screen that asked. */
public class UserOtoInfoData {
    public int hashCode;
    public String userid;
    public OtoInfoResponse info;
}
