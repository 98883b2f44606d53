/*
 * Carries the user's FriendBakName entries for the asking page, which checks hashCode before using
 * them.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.FriendBakName;

import java.util.ArrayList;

/**
 * The user's remark names of friends; data is null when the load failed.
 */
public class MyBakNameListEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public ArrayList<FriendBakName> data;
}
