/*
 * One event type serves every kind of group list, each entry a ChatGroupInfoData, tagged with the
 * asking page's hash.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;

import java.util.ArrayList;

/**
 * A group list (mine, joined or searched); data is null when the load failed.
 */
public class GetGroupListEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public ArrayList<ChatGroupInfoData> data;
}
