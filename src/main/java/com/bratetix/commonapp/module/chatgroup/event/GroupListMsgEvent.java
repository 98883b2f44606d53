/*
 * Filled by GroupListMsgCallback; isOk and data change only on a "200" reply and otherwise keep
 * the manager's reset values.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupMsg;

import java.util.ArrayList;

/**
 * The latest message of each of the user's groups.
 */
public class GroupListMsgEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public boolean isOk;
    public ArrayList<GroupMsg> data;
}
