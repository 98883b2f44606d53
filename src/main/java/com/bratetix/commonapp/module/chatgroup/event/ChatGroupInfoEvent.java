/*
 * Filled and posted by GroupInfoCallback, which copies the response's data on a "200" reply and
 * clears it otherwise.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;

/**
 * The loaded group; data is null when the load failed.
 */
public class ChatGroupInfoEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public ChatGroupInfoData data;
}
