/*
 * A holder with a single User field, userinfo, and no behaviour.
 */
package com.bratetix.commonapp.module.home.event;

import com.bratetix.commonapp.pojo.user.User;

/**
 * The "info" map of a Flutter call that opens a user's room.
 */
public class FlutterUserInfo {

    public User userinfo;
}
