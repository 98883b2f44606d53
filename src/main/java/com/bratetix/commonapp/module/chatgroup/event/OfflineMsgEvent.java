/*
 * Holds the last_msg_id the request started after, plus the isOk flag and the messages that
 * OfflineMsgCallback fills on a "200" reply.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupMsg;

import java.util.ArrayList;

/**
 * Group messages after last_msg_id.
 */
public class OfflineMsgEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public String last_msg_id;
    public boolean isOk;
    public ArrayList<GroupMsg> data;
}
