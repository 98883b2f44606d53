/*
 * Holds the request's group and its anchor message id along with the result, so a subscriber can
 * match the page to its chat and place it before first_msg_id.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupMsg;

import java.util.ArrayList;

/**
 * A page of a group's messages before first_msg_id.
 */
public class GroupHistoryMsgEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public String groupid;
    public String first_msg_id;
    public boolean isOk;
    public ArrayList<GroupMsg> data;
}
